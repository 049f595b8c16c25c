package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.Backend.Fail;
import standin.Backend.User;

/**
 * The stand-in's cars: each user's own list (Car/my_car), add, change, delete. A car is kept as
 * the fields Car/my_car answers (Plate_num, VIN_NO, Engine_No, Regdate, Brand, Model) with "uid";
 * its id goes out both as "car_id" (my cars) and as "id" (booking, insurance).
 */
public class Cars {

    private static final String[] FIELDS = {"Plate_num", "VIN_NO", "Engine_No", "Regdate", "Brand", "Model"};

    /** All cars the stand-in keeps, of every user. */
    public static List<JSONObject> of(Backend b) {
        return b.area("cars", ArrayList::new);
    }

    static void install(final Backend b) {
        final List<JSONObject> cars = of(b);

        b.route("Car/my_car", r -> {
            User u = r.user();
            JSONArray list = new JSONArray();
            for (JSONObject car : cars) {
                if (u.uid.equals(car.getString("uid"))) {
                    list.add(car);
                }
            }
            return list;
        });

        b.route("Car/add_car", r -> {
            User u = r.user();
            JSONObject car = new JSONObject(true);
            String id = b.newId();
            car.put("car_id", id);
            car.put("id", id);
            car.put("uid", u.uid);
            fill(car, r);
            cars.add(car);
            return null;
        });

        b.route("Car/upd_car", r -> {
            fill(own(cars, r), r);
            return null;
        });

        b.route("Car/del_car", r -> {
            cars.remove(own(cars, r));
            return null;
        });
    }

    // the user's car of the request's "id"
    private static JSONObject own(List<JSONObject> cars, Backend.Req r) {
        User u = r.user();
        for (JSONObject car : cars) {
            if (car.getString("id").equals(r.s("id")) && u.uid.equals(car.getString("uid"))) {
                return car;
            }
        }
        throw new Fail("车辆不存在");
    }

    private static void fill(JSONObject car, Backend.Req r) {
        if (r.s("Plate_num").isEmpty() || r.s("VIN_NO").isEmpty() || r.s("Engine_No").isEmpty()) {
            throw new Fail("车辆信息不完整");
        }
        for (String f : FIELDS) {
            car.put(f, r.s(f));
        }
    }
}
