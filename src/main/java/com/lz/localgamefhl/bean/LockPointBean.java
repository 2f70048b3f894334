/*
 * Plain holder for one lock point: an unlock flag, a source, a scene code, a scene name and a lock
 * type. It has getters and setters only and no checks.
 */
package com.lz.localgamefhl.bean;

public class LockPointBean {
    private boolean isUnlock; // 是否解锁？
    private String fromWhere; // 来源哪？
    private String scene; // 场景
    private String scenename; // 场景
    private String locktype; // 锁的类型

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public boolean isUnlock() {
        return isUnlock;
    }

    /**
     * The setter is setUnlock and the getter is isUnlock; the flag defaults to false.
     */
    public void setUnlock(boolean unlock) {
        isUnlock = unlock;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getScenename() {
        return scenename;
    }

    public void setScenename(String scenename) {
        this.scenename = scenename;
    }

    public String getLocktype() {
        return locktype;
    }

    public void setLocktype(String locktype) {
        this.locktype = locktype;
    }
}
