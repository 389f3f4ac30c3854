package com.example.mylibrary.ProjectDate;

/**
 * The library's name for com.pridero.global.projectInfo.ProjectInfo: the same static members.
 */
public class ProjectInfo extends com.pridero.global.projectInfo.ProjectInfo {
}
