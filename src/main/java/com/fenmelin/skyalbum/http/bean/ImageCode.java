package com.fenmelin.skyalbum.http.bean;

/**
 * Result of v1/user/verification_code.json: the characters of the image verification code.
 */
public class ImageCode {
    private String image_code;

    public String getImage_code() {
        return image_code;
    }

    @Override
    public String toString() {
        return "ImageCode{image_code='" + image_code + "'}";
    }
}
