/*
 * Keeps one shared, mutable form state as strings, filled in step by step through setters and read
 * back through getters. getInstance builds the object lazily on its first call and seeds several
 * fields with default text and today's date. Every later call returns that same object until
 * setCalculators swaps it. Fields with no default, such as plate and the price fields, stay null
 * until set. All values are strings, so any arithmetic is left to callers.
 */
package com.example.administrator.jtxcapp.Beans;

import java.io.Serializable;
import java.util.Calendar;

public class Calculators implements Serializable {
    /**
     * Shared instance behind getInstance and getCalculators. Being static, it is not written out
     * when an object of this class is serialized, so a deserialized copy is a separate object
     * unless it is passed to setCalculators.
     */
    private static Calculators calculators;

    /**
     * No default is given here, so getPlate returns null until setPlate is called; the same holds
     * for every field the constructor does not assign.
     */
    private String plate;
    private String ins_id;
    private String baoxiangongsi;
    private String buyCarPrice;
    private String bool_liuzuo;
    private String qingzhibaoxianprice;
    private String shangyebaoxian_totalPrice;
    private String shangyebapoxian_xujiaPrice;
    private String disanzhe_peifu;
    private String disanzhe_price;
    private String cheliangsunshi_price;
    private String daoqiang_price;
    private String bool_jinkouOrguochan;
    private String boli_price;
    private String ziran_price;
    private String mianpei_price;
    private String wuguozeren_price;
    private String cheshangrenyuan_num;
    private String cheshangrenyuan_price;
    private String cheshenhuahen_peifu;
    private String cheshenhuahen_price;
    private String cheliangnianfen;
    private String chuxiancishul;
    private String baoxianzhidaoprice;
    private String huodejifen;
    private String fanlikedixian;
    private String shijizhifu;
    /**
     * Captured once when the object is built, so the date text derived from it reflects
     * construction time, not the time of any later read.
     */
    private Calendar calendar=Calendar.getInstance();
    private String u_tel_num;
    private String u_name;

    /**
     * Private, so outside code gets objects only through getInstance or by handing one to
     * setCalculators.
     */
    private Calculators()
    {
        baoxiangongsi="中国人保";
        // Defaults are strings, even numeric ones such as ins_id and buyCarPrice, so callers must
        // parse them before doing math.
        ins_id="8";
        buyCarPrice="150000";
        bool_liuzuo="家用六坐以下";
        qingzhibaoxianprice="950";
        disanzhe_peifu="赔付额度50万";
        bool_jinkouOrguochan="进口";
        cheshangrenyuan_num="5人";
        cheshenhuahen_peifu="赔付额度5千";
        // Calendar.MONTH counts from zero, hence the +1. The parts are not zero padded, so month
        // index 2 and day 5 give text ending in "-3-5".
        cheliangnianfen=calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH);
        chuxiancishul="新车";
        // These two start as empty strings rather than null, unlike the unassigned fields, so
        // their getters can be concatenated or length-checked without a null test.
        u_tel_num="";
        u_name="";
    }

    /**
     * Creates the instance only when the static field is null, so the defaults apply once; a
     * second call returns the same object with whatever setters changed.
     */
    public static Calculators getInstance() {
        if (null == calculators) {
            calculators = new Calculators();
        }
        // Reads the same static field through getCalculators, so the result is either the object
        // just created or the one already stored.
        return Calculators.getCalculators();
    }

    public static Calculators getCalculators() {
        return calculators;
    }

    /**
     * Replaces the shared object for every later getInstance call; passing null makes the next
     * getInstance build a fresh one with the constructor defaults.
     */
    public static void setCalculators(Calculators calculators) {
        Calculators.calculators = calculators;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getIns_id() {
        return ins_id;
    }

    public void setIns_id(String ins_id) {
        this.ins_id = ins_id;
    }

    public String getBaoxiangongsi() {
        return baoxiangongsi;
    }

    public void setBaoxiangongsi(String baoxiangongsi) {
        this.baoxiangongsi = baoxiangongsi;
    }

    public String getBuyCarPrice() {
        return buyCarPrice;
    }

    public void setBuyCarPrice(String buyCarPrice) {
        this.buyCarPrice = buyCarPrice;
    }

    public String getBool_liuzuo() {
        return bool_liuzuo;
    }

    public void setBool_liuzuo(String bool_liuzuo) {
        this.bool_liuzuo = bool_liuzuo;
    }

    public String getQingzhibaoxianprice() {
        return qingzhibaoxianprice;
    }

    public void setQingzhibaoxianprice(String qingzhibaoxianprice) {
        this.qingzhibaoxianprice = qingzhibaoxianprice;
    }

    public String getShangyebaoxian_totalPrice() {
        return shangyebaoxian_totalPrice;
    }

    public void setShangyebaoxian_totalPrice(String shangyebaoxian_totalPrice) {
        this.shangyebaoxian_totalPrice = shangyebaoxian_totalPrice;
    }

    public String getShangyebapoxian_xujiaPrice() {
        return shangyebapoxian_xujiaPrice;
    }

    public void setShangyebapoxian_xujiaPrice(String shangyebapoxian_xujiaPrice) {
        this.shangyebapoxian_xujiaPrice = shangyebapoxian_xujiaPrice;
    }

    public String getDisanzhe_peifu() {
        return disanzhe_peifu;
    }

    public void setDisanzhe_peifu(String disanzhe_peifu) {
        this.disanzhe_peifu = disanzhe_peifu;
    }

    public String getDisanzhe_price() {
        return disanzhe_price;
    }

    public void setDisanzhe_price(String disanzhe_price) {
        this.disanzhe_price = disanzhe_price;
    }

    public String getCheliangsunshi_price() {
        return cheliangsunshi_price;
    }

    public void setCheliangsunshi_price(String cheliangsunshi_price) {
        this.cheliangsunshi_price = cheliangsunshi_price;
    }

    public String getDaoqiang_price() {
        return daoqiang_price;
    }

    public void setDaoqiang_price(String daoqiang_price) {
        this.daoqiang_price = daoqiang_price;
    }

    public String getBool_jinkouOrguochan() {
        return bool_jinkouOrguochan;
    }

    public void setBool_jinkouOrguochan(String bool_jinkouOrguochan) {
        this.bool_jinkouOrguochan = bool_jinkouOrguochan;
    }

    public String getBoli_price() {
        return boli_price;
    }

    public void setBoli_price(String boli_price) {
        this.boli_price = boli_price;
    }

    public String getZiran_price() {
        return ziran_price;
    }

    public void setZiran_price(String ziran_price) {
        this.ziran_price = ziran_price;
    }

    public String getMianpei_price() {
        return mianpei_price;
    }

    public void setMianpei_price(String mianpei_price) {
        this.mianpei_price = mianpei_price;
    }

    public String getWuguozeren_price() {
        return wuguozeren_price;
    }

    public void setWuguozeren_price(String wuguozeren_price) {
        this.wuguozeren_price = wuguozeren_price;
    }

    public String getCheshangrenyuan_num() {
        return cheshangrenyuan_num;
    }

    public void setCheshangrenyuan_num(String cheshangrenyuan_num) {
        this.cheshangrenyuan_num = cheshangrenyuan_num;
    }

    public String getCheshangrenyuan_price() {
        return cheshangrenyuan_price;
    }

    public void setCheshangrenyuan_price(String cheshangrenyuan_price) {
        this.cheshangrenyuan_price = cheshangrenyuan_price;
    }

    public String getCheshenhuahen_peifu() {
        return cheshenhuahen_peifu;
    }

    public void setCheshenhuahen_peifu(String cheshenhuahen_peifu) {
        this.cheshenhuahen_peifu = cheshenhuahen_peifu;
    }

    public String getCheshenhuahen_price() {
        return cheshenhuahen_price;
    }

    public void setCheshenhuahen_price(String cheshenhuahen_price) {
        this.cheshenhuahen_price = cheshenhuahen_price;
    }

    /**
     * Returns the date text set in the constructor until setCheliangnianfen overwrites it.
     */
    public String getCheliangnianfen() {
        return cheliangnianfen;
    }

    public void setCheliangnianfen(String cheliangnianfen) {
        this.cheliangnianfen = cheliangnianfen;
    }

    public String getChuxiancishul() {
        return chuxiancishul;
    }

    public void setChuxiancishul(String chuxiancishul) {
        this.chuxiancishul = chuxiancishul;
    }

    public String getBaoxianzhidaoprice() {
        return baoxianzhidaoprice;
    }

    public void setBaoxianzhidaoprice(String baoxianzhidaoprice) {
        this.baoxianzhidaoprice = baoxianzhidaoprice;
    }

    public String getHuodejifen() {
        return huodejifen;
    }

    public void setHuodejifen(String huodejifen) {
        this.huodejifen = huodejifen;
    }

    public String getFanlikedixian() {
        return fanlikedixian;
    }

    public void setFanlikedixian(String fanlikedixian) {
        this.fanlikedixian = fanlikedixian;
    }

    public String getShijizhifu() {
        return shijizhifu;
    }

    public void setShijizhifu(String shijizhifu) {
        this.shijizhifu = shijizhifu;
    }

    /**
     * Returns an empty string, not null, until setU_tel_num is called, because of the constructor
     * default.
     */
    public String getU_tel_num() {
        return u_tel_num;
    }

    public void setU_tel_num(String u_tel_num) {
        this.u_tel_num = u_tel_num;
    }

    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }
}
