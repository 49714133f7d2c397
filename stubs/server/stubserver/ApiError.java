// Stand-in server: an error answer {"ret_code":<negative>,"err_msg":...} in the app's codes (see MyCallBack2.handleCode).
package stubserver;

import java.util.Map;

class ApiError extends Exception {
	private static final long serialVersionUID = 1L;

	final int code;

	ApiError(int code, String msg) {
		super(msg);
		this.code = code;
	}

	Map<String, Object> json() {
		return Json.obj("ret_code", code, "err_msg", getMessage());
	}
}
