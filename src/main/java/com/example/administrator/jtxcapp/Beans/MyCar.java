/*
 * Serializable data holder for one car record. Its constructor turns five string fields into empty
 * strings, so their getters return null only if a setter stores null; id and Regdate still start
 * as null.
 */
package com.example.administrator.jtxcapp.Beans;

import java.io.Serializable;

public class MyCar implements Serializable {

    private String id;
    private String carMember;
    private String carBrand;
    private String carType;
    private String carFrameMember;
    private String engineNumber;
    /**
     * A plain int, 0 until setImage is called.
     */
    private int image;
    private String Regdate;
    /**
     * Defaults to false; only isChooseState and setChooseState touch it.
     */
    private boolean chooseState;

    /**
     * Empty strings let callers compare or display these fields without a null test.
     */
    public MyCar() {
        carMember = "";
        carBrand = "";
        carFrameMember = "";
        carType = "";
        engineNumber = "";
    }


    public boolean isChooseState() {
        return chooseState;
    }

    public void setChooseState(boolean chooseState) {
        this.chooseState = chooseState;
    }

    public String getRegdate() {
        return Regdate;
    }

    /**
     * Writes the capitalized Regdate field; the parameter name differs from it only in case.
     */
    public void setRegdate(String regdate) {
        Regdate = regdate;
    }

    /**
     * Returns null until setId is called, because the constructor leaves id unset.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getCarMember() {
        return carMember;
    }

    public void setCarMember(String carMember) {
        this.carMember = carMember;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarFrameMember() {
        return carFrameMember;
    }

    public void setCarFrameMember(String carFrameMember) {
        this.carFrameMember = carFrameMember;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

}
