/*
 * A read-only holder of a status code and a string payload. It has no setters, so both fields stay
 * 0 and null until something fills them.
 */
package com.example.mylibrary.ProjectDate;

/**
 * Answer of the server's sendcode and banguserbuy_ordern: {"status":200,"data":"..."}.
 */
public class ResultBean {
    private int status;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
