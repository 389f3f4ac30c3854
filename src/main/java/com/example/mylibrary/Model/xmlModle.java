/*
 * Plain holder for one scored word, with its position kept as text and its score as an int.
 */
package com.example.mylibrary.Model;

/**
 * 装评结果中的一个单词: 单词, 在句中的序号, 分数.
 */
public class xmlModle {
    private String name;
    private String index;
    private int danCiScore;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getDanCiScore() {
        return danCiScore;
    }

    public void setDanCiScore(int danCiScore) {
        this.danCiScore = danCiScore;
    }
}
