/*
 * Holds one offline activity item as filled from the server, used both by the paged list and by
 * the detail screen. Most members are plain accessors; two setters reshape their input. The
 * picture setter turns a relative path into a full address, and the time setter turns a timestamp
 * into display text. The detail screen and the list read collect, content, id, title, picture,
 * isnew and last_time.
 */
package com.prilato.xxhd;

import com.tp.tiptimes.util.TimeUtil;

public class Xxhd {
    private int id;
    private String uid;
    private String category;
    private String title;
    private String des;
    private String picture;
    private String content;
    private int isnew;

    /**
     * On the detail screen 0 means not collected and any other value means collected; it is set to
     * 1 or 0 after a collect request succeeds.
     */
    private int collect;

    private String status;
    private String is_up;
    private String last_time;
    public void setContent(String content) {
        this.content = content;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }


    public void setDes(String des) {
        this.des = des;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public void setStatus(String status) {
        this.status = status;
    }



    public void setIs_up(String is_up) {
        this.is_up = is_up;
    }

    public String getPicture() {
        return picture;
    }

    public String getContent() {
        return content;
    }

    public String getUid() {
        return uid;
    }

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getDes() {
        return des;
    }

    public String getTitle() {
        return title;
    }



    public String getStatus() {
        return status;
    }

    public String getIs_up() {
        return is_up;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setPicture(String pic) {
        if(pic.contains("http://")){
            this.picture = pic;
        }else if(pic.contains(".")){
            this.picture ="http://www.studyhost.example"+ pic;
        }else{
            this.picture = "";
        }
    }

    /**
     * Takes a numeric timestamp but stores the descriptive text from TimeUtil, so getLast_time
     * returns a display string, not the number.
     */
    public void setLast_time(long last_time) {
        this.last_time = TimeUtil.getDescriptionTimeFromTimestamp(last_time);
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getIsnew() {
        return isnew;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }
}
