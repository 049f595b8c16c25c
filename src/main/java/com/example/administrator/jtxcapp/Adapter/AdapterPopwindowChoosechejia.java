/*
 * Reuses the parent's layout, recycling and tick, changing only the row text, which comes from
 * getCarFrameMember instead of getCarMember.
 */
package com.example.administrator.jtxcapp.Adapter;

import android.content.Context;

import com.example.administrator.jtxcapp.Beans.MyCar;

import java.util.ArrayList;

/**
 * Rows of the user's cars by 车架号 for ActivityExactSearch's popup; the row at
 * ActivityChooseYuYue.XZ_POSITION is marked as chosen.
 */
public class AdapterPopwindowChoosechejia extends AdapterPopwindowChooseYuyue {

    public AdapterPopwindowChoosechejia(ArrayList<MyCar> list, Context context) {
        super(list, context);
    }

    @Override
    protected String label(MyCar car) {
        return car.getCarFrameMember();
    }
}
