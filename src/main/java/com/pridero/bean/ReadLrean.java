/*
 * Serializable holder for one learning entry, passed between screens as part of the "readlist"
 * argument that the fragments read. Its getters and setters only store and return references, so
 * lists passed in are shared, not copied.
 */
package com.pridero.bean;

import com.example.mylibrary.Model.loadDirP;
import com.example.mylibrary.Tool.chengji;
import com.pridero.index.bean.Dirpcopy;

import java.io.Serializable;
import java.util.List;

/**
 * Being Serializable lets a List of these travel in a Bundle. Any non-null field whose type is not
 * serializable makes writing it fail at runtime.
 */
public class ReadLrean implements Serializable{
  private int index;
  private String verinfo;
  private List<chengji.cj_u_INFO> dir_p;//目录

  private int now_num;//当前等级id
  private List<String> uids;//全部[当前]小章节的uid
  private Learn learn_Text;
  private List<level_totay> text_uidInfo;//正在学习的信息列表
  private Dirpcopy copy;
  private List<String> now_class;//当前用户所选，正在学习的大类
    private List<loadDirP.Dinfo> title;
  private int progress;

  public String getVerinfo() {
    return verinfo;
  }

  public void setVerinfo(String verinfo) {
    this.verinfo = verinfo;
  }

  public Dirpcopy getCopy() {
    return copy;
  }

  public void setCopy(Dirpcopy copy) {
    this.copy = copy;
  }

  /**
   * No-argument constructor; every field starts null or 0 until its setter is called.
   */
  public ReadLrean() {
  }

  public int getNow_num() {
    return now_num;
  }

  public void setNow_num(int now_num) {
    this.now_num = now_num;
  }

  public List<String> getUids() {
    return uids;
  }

  public void setUids(List<String> uids) {
    this.uids = uids;
  }

  public List<String> getNow_class() {
    return now_class;
  }

  public void setNow_class(List<String> now_class) {
    this.now_class = now_class;
  }

  public List<chengji.cj_u_INFO> getDir_p() {
    return dir_p;
  }

  public void setDir_p(List<chengji.cj_u_INFO> dir_p) {
    this.dir_p = dir_p;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public Learn getLearn_Text() {
    return learn_Text;
  }

    public List<loadDirP.Dinfo> getTitle() {
        return title;
    }

    public void setTitle(List<loadDirP.Dinfo> title) {
        this.title = title;
    }

    public void setLearn_Text(Learn learn_Text) {
    this.learn_Text = learn_Text;
  }

  public List<level_totay> getText_uidInfo() {
    return text_uidInfo;
  }

  public void setText_uidInfo(List<level_totay> text_uidInfo) {
    this.text_uidInfo = text_uidInfo;
  }

  public int getProgress() {
    return progress;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }

}
