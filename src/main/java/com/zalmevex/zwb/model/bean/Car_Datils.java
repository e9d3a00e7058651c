package com.zalmevex.zwb.model.bean;

/**
 * One car of Car_Datils_Info.list: the same car record as Car_datails_bean, plus its carId.
 * Serializable (through Car_datails_bean) because it travels in an Intent.
 */
public class Car_Datils extends Car_datails_bean {
    private static final long serialVersionUID = 1L;

    private String carId;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
