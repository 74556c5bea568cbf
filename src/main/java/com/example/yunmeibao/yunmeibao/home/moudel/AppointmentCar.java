package com.example.yunmeibao.yunmeibao.home.moudel;

/**
 * One of the driver's cars. Java because callers read divernumber both as a property and through
 * getDivernumber(). xuanzhong marks the row picked in a car list.
 */
public class AppointmentCar {
    private String divernumber = "";
    private String divername = "";
    private String mobile = "";
    private String canAppoint = "";
    private String carAxle = "";
    private boolean xuanzhong;

    public String getDivernumber() {
        return divernumber;
    }

    public void setDivernumber(String divernumber) {
        this.divernumber = divernumber;
    }

    public String getDivername() {
        return divername;
    }

    public void setDivername(String divername) {
        this.divername = divername;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCanAppoint() {
        return canAppoint;
    }

    public void setCanAppoint(String canAppoint) {
        this.canAppoint = canAppoint;
    }

    public String getCarAxle() {
        return carAxle;
    }

    public void setCarAxle(String carAxle) {
        this.carAxle = carAxle;
    }

    public boolean getXuanzhong() {
        return xuanzhong;
    }

    public void setXuanzhong(boolean xuanzhong) {
        this.xuanzhong = xuanzhong;
    }
}
