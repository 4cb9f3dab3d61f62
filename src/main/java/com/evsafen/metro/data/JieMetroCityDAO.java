/*
 * Maps the city keys declared here to a label, a color, a map location and a route-map page, and
 * holds the city the app currently works in. currentCity is shared mutable state, read by
 * getCurrentCityLocation and by the query and route classes, so reassigning it changes every later
 * lookup. Each lookup switches on the key and falls back for unmatched keys. A null key throws
 * NullPointerException.
 */
package com.evsafen.metro.data;

import com.evsafen.metro.R;
import com.evsafen.ui.data.JieTaiwanCityLocationDAO;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.vo.JieLocation;
import com.evsafen.ui.vo.JieWeb;

public class JieMetroCityDAO {
  /**
   * Starts from the defaultMetroCity string resource. defaultCity copies this first value, so it
   * still holds the starting city after currentCity is reassigned.
   */
  public static String currentCity = JieResource.getString(R.string.defaultMetroCity);
  public static String defaultCity = currentCity;

  // Taiwan
  public static final String TAIWAN = "Taiwan";

  // 桃園機場捷運
  public static final String TAOYUAN = "Taoyuan";

  // 新北市捷運
  public static final String NEW_TAIPEI_DANHAI = "NewTaipeiDanhai";
  public static final String NEW_TAIPEI_ANKENG = "NewTaipeiAnkeng";

  // 台北市捷運
  public static final String TAIPEI = "Taipei";

  // 台中捷運
  public static final String TAICHUNG = "Taichung";

  // 高雄捷運
  public static final String KAOHSIUNG = "Kaohsiung";

  // 輕軌
  public static final String LIGHT_KAOHSIUNG = "LightKaohsiung";



  // Get
  public static String getCityLabel(String city) {
    // TAIWAN and any unknown key match no case and return the empty string.
    String value = "";

    switch (city) {
      case TAOYUAN: {
        value = "桃園機場捷運";
        break;
      }
      case NEW_TAIPEI_DANHAI: {
        value = "淡海輕軌";
        break;
      }
      case NEW_TAIPEI_ANKENG: {
        value = "安坑輕軌";
        break;
      }
      case TAIPEI: {
        value = "台北捷運";
        break;
      }
      case TAICHUNG: {
        value = "台中捷運";
        break;
      }
      case KAOHSIUNG: {
        value = "高雄捷運";
        break;
      }
      case LIGHT_KAOHSIUNG: {
        value = "高雄輕軌";
        break;
      }
    }

    return value;
  }

  public static int getCityColor(String city) {
    // Unmatched keys, TAIWAN included, keep the blueDark fallback.
    int color = JieColor.blueDark;

    switch (city) {
      case TAOYUAN: {
        color = JieColor.purple;
        break;
      }
      case NEW_TAIPEI_DANHAI: {
        color = JieColor.pink;
        break;
      }
      case NEW_TAIPEI_ANKENG: {
        color = JieColor.getColor("#665F42");
        break;
      }
      case TAIPEI: {
        color = JieColor.blue;
        break;
      }
      case KAOHSIUNG: {
        color = JieColor.orange;
        break;
      }
      case LIGHT_KAOHSIUNG: {
        color = JieColor.lightGreen;
        break;
      }
      case TAICHUNG: {
        color = JieColor.green;
        break;
      }
    }

    return color;
  }

  public static JieLocation getCurrentCityLocation() {
    JieLocation currentLocation = null;

    // Only Taipei, Kaohsiung, Taichung and Taoyuan have a location. Both New Taipei keys,
    // LIGHT_KAOHSIUNG and TAIWAN return null.
    switch (currentCity) {
      case TAIPEI: {
        currentLocation = JieTaiwanCityLocationDAO.getTaiwanCityLocationByName("臺北");
        break;
      }
      case KAOHSIUNG: {
        currentLocation = JieTaiwanCityLocationDAO.getTaiwanCityLocationByName("高雄");
        break;
      }
      case TAICHUNG: {
        currentLocation = JieTaiwanCityLocationDAO.getTaiwanCityLocationByName("臺中");
        break;
      }
      case TAOYUAN: {
        currentLocation = JieTaiwanCityLocationDAO.getTaiwanCityLocationByName("桃園");
        break;
      }
    }

    return currentLocation;
  }

  public static JieWeb getCityRouteMapWeb(String city) {
    JieWeb cityWeb = null;

    // The location attached always comes from currentCity, not from the argument. Asking for
    // TAOYUAN while currentCity is TAIPEI gives the Taoyuan map with the Taipei location. TAIWAN
    // and unknown keys return null.
    switch (city) {
      case NEW_TAIPEI_ANKENG: {
        cityWeb = new JieWeb("捷運路網圖", "安坑輕軌", "https://www.ntmetro.com.tw/archive/images/%E7%87%9F%E9%81%8B%E8%B7%AF%E7%B7%9A%E5%9C%96-221005_%EF%BC%AB%E5%AE%89%E5%9D%91_20230215.png", getCurrentCityLocation());
        break;
      }
      case NEW_TAIPEI_DANHAI: {
        cityWeb = new JieWeb("捷運路網圖", "淡海輕軌", "https://www.ntmetro.com.tw/archive/images/%E6%B7%A1%E6%B5%B7%E8%BC%95%E8%BB%8C%E7%87%9F%E9%81%8B%E8%B7%AF%E7%B7%9A%E5%9C%96%28nologo%29.jpg", getCurrentCityLocation());
        break;
      }
      case TAIPEI: {
        cityWeb = new JieWeb("捷運路網圖", "台北捷運", "https://web.metro.taipei/img/all/metrotaipeimap.jpg", getCurrentCityLocation());
        break;
      }
      case TAICHUNG: {
        cityWeb = new JieWeb("捷運路網圖", "台中捷運", "https://www.tmrt.com.tw/static/img/metro-life/map/map.jpg", getCurrentCityLocation());
        break;
      }
      case TAOYUAN: {
        cityWeb = new JieWeb("捷運路網圖", "桃園捷運", "https://www.tymetro.com.tw/tymetro-new/tw/_images/travel-guide/road_02-1_big.png", getCurrentCityLocation());
        break;
      }
      // Both Kaohsiung keys share one map page and subtitle.
      case KAOHSIUNG:
      case LIGHT_KAOHSIUNG: {
        cityWeb = new JieWeb("捷運路網圖", "高雄捷運", "https://www.krtc.com.tw/Content/userfiles/images/guide-map.jpg", getCurrentCityLocation());
        break;
      }
    }

    return cityWeb;
  }
}
