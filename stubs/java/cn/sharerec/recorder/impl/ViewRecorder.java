// Stand-in for ShareREC's ViewRecorder (screen recorder): the app only declares a field of this type.
package cn.sharerec.recorder.impl;

public class ViewRecorder {
}
