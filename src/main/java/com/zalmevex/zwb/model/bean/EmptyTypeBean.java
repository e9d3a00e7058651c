package com.zalmevex.zwb.model.bean;

/**
 * One of the user's goods demands that fits an empty car (appDemand_findByType): the same demand
 * record as Demand, of which the reply carries demandId, goodsName, goodsType, beginArea and endArea.
 */
public class EmptyTypeBean extends Demand {
}
