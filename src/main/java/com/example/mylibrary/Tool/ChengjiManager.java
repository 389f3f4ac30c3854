/*
 * Bridges the parent class's score upload and download, which report through scoreCallBack, to
 * callers that use HttpRequestCenter.httpCenterCallBack; serve does the adapting. It also stores a
 * verification code as an OSS object. All of this work is asynchronous: results arrive later
 * through the callbacks, never as return values.
 */
package com.example.mylibrary.Tool;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.mylibrary.Activity.MyApplication;

/**
 * The library's name for com.pridero.global.tools.ChengjiManager (the score file User_CJ/<uid>/data),
 * answering through HttpRequestCenter.httpCenterCallBack; postCode stores a verification code in
 * the bucket (User_Code/<code>) before the server is asked to send it.
 */
public class ChengjiManager extends com.pridero.global.tools.ChengjiManager {

    public static void postCode(String code, final HttpRequestCenter.httpCenterCallBack callBack) {
        // Both the object key and the body are the code itself, as platform-default bytes. A
        // second put of the same code overwrites the earlier object.
        PutObjectRequest put = new PutObjectRequest(MyApplication.BUCKET, "User_Code/" + code, code.getBytes());
        MyApplication.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Success hands back the OSS request id, not the code.
                callBack.successCallback(result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // A service error passes on its error code. Any other failure passes the literal
                // string "clientExcepion", so callers can't see details of the client error.
                callBack.failureCallback(serviceException != null ? serviceException.getErrorCode() : "clientExcepion");
            }
        });
    }

    /**
     * These overloads take the library callback type and delegate to the parent's scoreCallBack
     * versions.
     */
    public static void postChengji(HttpRequestCenter.httpCenterCallBack callBack) {
        postChengji(serve(callBack));
    }

    public static void getChenhengji(HttpRequestCenter.httpCenterCallBack callBack) {
        getChenhengji(serve(callBack));
    }

    /**
     * Forwards both outcomes unchanged, so callers get the parent's message strings as they are.
     */
    private static scoreCallBack serve(final HttpRequestCenter.httpCenterCallBack callBack) {
        return new scoreCallBack() {
            @Override
            public void successCallback(String message) {
                callBack.successCallback(message);
            }

            @Override
            public void failureCallback(String message) {
                callBack.failureCallback(message);
            }
        };
    }
}
