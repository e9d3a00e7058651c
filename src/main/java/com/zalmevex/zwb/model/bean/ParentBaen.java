/*
 * Holds eight independent lists of ChildBean, one under each short-named key such as sslk or qxc.
 * Each getter returns the stored list itself and each setter replaces it. A key with no list set
 * reads as null.
 */
package com.zalmevex.zwb.model.bean;

import java.util.List;

public class ParentBaen {
    /**
     * The eight fields share one element type and have no order or link between them. Code that
     * walks every group must call each getter by name, since no method returns them together.
     */
    private List<ChildBean> sslk;
    private List<ChildBean> esc;
    private List<ChildBean> zgfw;
    private List<ChildBean> jcz;
    private List<ChildBean> phz;
    private List<ChildBean> hgc;
    private List<ChildBean> jyz;
    private List<ChildBean> qxc;

    public List<ChildBean> getSslk() {
        return sslk;
    }

    public void setSslk(List<ChildBean> sslk) {
        this.sslk = sslk;
    }

    public List<ChildBean> getEsc() {
        return esc;
    }

    public void setEsc(List<ChildBean> esc) {
        this.esc = esc;
    }

    public List<ChildBean> getZgfw() {
        return zgfw;
    }

    public void setZgfw(List<ChildBean> zgfw) {
        this.zgfw = zgfw;
    }

    public List<ChildBean> getJcz() {
        return jcz;
    }

    public void setJcz(List<ChildBean> jcz) {
        this.jcz = jcz;
    }

    public List<ChildBean> getPhz() {
        return phz;
    }

    public void setPhz(List<ChildBean> phz) {
        this.phz = phz;
    }

    public List<ChildBean> getHgc() {
        return hgc;
    }

    public void setHgc(List<ChildBean> hgc) {
        this.hgc = hgc;
    }

    public List<ChildBean> getJyz() {
        return jyz;
    }

    public void setJyz(List<ChildBean> jyz) {
        this.jyz = jyz;
    }

    public List<ChildBean> getQxc() {
        return qxc;
    }

    public void setQxc(List<ChildBean> qxc) {
        this.qxc = qxc;
    }
}
