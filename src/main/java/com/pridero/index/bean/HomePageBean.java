/*
 * Flattens the "business" section of a home page response into one list. packageName and packageID
 * are copied across, and only the first package is marked isShow. Each "data" group adds a header
 * row built from its topIcon, followed by one row per entry in its "details". Two maps relate list
 * positions to groups.
 */
package com.pridero.index.bean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageBean {
    public class PackageIDbean {
        public String packageID;
        public boolean isShow;
    }
    int scrollIndex=0;
    int listIndex=0;
    public class HomeBeanDetailsCourse {
        public String courseIcon;
        public String title1;
        public String title2;
        public String title3;
        public String courseID;
        public int imagetype;
        public HomeBeanDetailsCourse() {
        }
        /**
         * Reads "type" into imagetype. A missing key stops the copy and leaves the fields after it
         * unset.
         */
        public HomeBeanDetailsCourse(JSONObject object) {
            try {
                courseIcon=object.getString("courseIcon");
                title1=object.getString("title1");
                title2=object.getString("title2");
                title3=object.getString("title3");
                courseID=object.getString("courseID");
                imagetype=object.getInt("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    public String packageName;// "我的课程",
    public ArrayList<HomeBeanDetailsCourse> datas;
    public ArrayList<PackageIDbean> packageid;// ["a", "b", "c", "d"]
    /**
     * scrollviewmap maps each group index to the position of its header in datas, and listmap maps
     * position plus one to the group index. Example: groups with 2 and 1 details give datas [h0,
     * d, d, h1, d], scrollviewmap {0:0, 1:3} and listmap {1:0, 2:0, 3:0, 4:1, 5:1}.
     */
    public HashMap listmap=new HashMap(),scrollviewmap=new HashMap();
    public HomePageBean(String response) {
        try {
            JSONObject object = new JSONObject(response);
            JSONObject array = object.getJSONObject("business");
            packageName = array.getString("packageName");
            JSONArray packArray = array.getJSONArray("packageID");
            packageid = new ArrayList<>();
            for (int i = 0; i < packArray.length(); i++) {
                PackageIDbean idBean = new PackageIDbean();
                idBean.packageID = (String) packArray.get(i);
                if(i == 0) {
                    idBean.isShow = true;
                }else{
                    idBean.isShow = false;
                }
                packageid.add(idBean);
            }
            JSONArray dataArray = array.getJSONArray("data");
            datas = new ArrayList<>();
            for(int j = 0; j < dataArray.length(); j++){
                JSONObject objj = dataArray.getJSONObject(j);
                scrollviewmap.put(j, scrollIndex);
                HomeBeanDetailsCourse bean = new HomeBeanDetailsCourse();
                bean.courseIcon =objj.getString("topIcon");
                // imagetype -100 and courseID "-1" mark a header row; its titles are fixed
                // placeholder text.
                bean.imagetype=-100;
                bean.title1 = "title1";
                bean.title2 = "title2";
                bean.title3 = "title3";
                bean.courseID = "-1";
                datas.add(bean);
                // listIndex rises before each put, which is why listmap keys start at 1.
                listIndex++;
                listmap.put(listIndex, j);
                scrollIndex++;
                JSONArray detailsArray = objj.getJSONArray("details");
                for(int k = 0; k < detailsArray.length(); k++){
                    HomeBeanDetailsCourse beans = new HomeBeanDetailsCourse(detailsArray.getJSONObject(k));
                    listIndex++;
                    scrollIndex++;
                    listmap.put(listIndex, j);
                    datas.add(beans);
                }
            }

        } catch (JSONException e) {
            // A JSONException keeps the fields filled so far. packageid or datas stays null if
            // parsing never reached its section.
            e.printStackTrace();
        }
    }
}
