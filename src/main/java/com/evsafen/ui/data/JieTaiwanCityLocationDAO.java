/*
 * Looks up a city's coordinates by exact name in a fixed table of six Taiwan cities. An unknown
 * name gives null. Each match returns a new location object with an empty second field.
 */
package com.evsafen.ui.data;

import com.evsafen.ui.vo.JieLocation;

public class JieTaiwanCityLocationDAO {
    /** City centres (city halls): name, lat, lng. */
    private static final Object[][] CITIES = {
            {"臺北", 25.0375, 121.5637},
            {"新北", 25.0120, 121.4658},
            {"桃園", 24.9936, 121.3010},
            {"臺中", 24.1618, 120.6469},
            {"臺南", 22.9921, 120.1850},
            {"高雄", 22.6203, 120.3120},
    };

    public static JieLocation getTaiwanCityLocationByName(String name) {
        for (Object[] c : CITIES) {
            // The casts rely on the table holding its coordinates as boxed Double values.
            if (c[0].equals(name)) return new JieLocation(name, "", (double) c[1], (double) c[2]);
        }
        return null;
    }
}
