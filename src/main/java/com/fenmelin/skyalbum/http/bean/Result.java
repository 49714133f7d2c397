/*
 * Holds a server timestamp and an opcode as public strings, read directly without getters;
 * toString quotes both.
 */
package com.fenmelin.skyalbum.http.bean;

public  class Result{

    public String server_timestamp;
    public String timestamp_opcode;

    @Override
    public String toString() {
        return "Result{" +
                "server_timestamp='" + server_timestamp + '\'' +
                ", timestamp_opcode='" + timestamp_opcode + '\'' +
                '}';
    }
}
