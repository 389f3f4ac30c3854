/*
 * Stand-in for iFlytek's com.iflytek.cloud.EvaluatorResult (the SDK can't be had here): the result
 * XML of one evaluation.
 */
package com.iflytek.cloud;

public class EvaluatorResult {
    private final String result;

    public EvaluatorResult(String result) {
        this.result = result;
    }

    public String getResultString() {
        return result;
    }
}
