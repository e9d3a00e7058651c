package com.zalmevex.zwb.model.bean;

/**
 * One information item of a ParentBaen category: the same item as ServiceChildBean.
 */
public class ChildBean extends ServiceChildBean {
}
