/*
 * Forwards a station-to-station route query to the per-city data class chosen by
 * JieMetroCityDAO.currentCity. The caller's JieResponse is passed straight through, so results
 * come back from that class.
 */
package com.evsafen.metro.data;

import com.evsafen.metro.data.city.JieMetroKaohsiungDAO;
import com.evsafen.metro.data.city.JieMetroLightKaohsiungDAO;
import com.evsafen.metro.data.city.JieMetroNewTaipeiAnkengDAO;
import com.evsafen.metro.data.city.JieMetroNewTaipeiDanhaiDAO;
import com.evsafen.metro.data.city.JieMetroTaichungDAO;
import com.evsafen.metro.data.city.JieMetroTaipeiDAO;
import com.evsafen.metro.data.city.JieMetroTaoyuanDAO;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.handler.JieResponse;

public class JieMetroRouteDAO {

  /**
   * Dispatches on currentCity, and only Taoyuan uses date and time. TAIWAN or any other key
   * matches no case, so response is not called here. A null currentCity throws
   * NullPointerException.
   */
  public static void queryRoute(JieMetroStation fromStation, JieMetroStation toStation, String date, String time, JieResponse response) {
    // The city is read at call time, so a query made after currentCity is reassigned goes to the
    // new city's source. KAOHSIUNG and LIGHT_KAOHSIUNG reach separate classes here, although
    // getCityRouteMapWeb gives them one map.
    switch (JieMetroCityDAO.currentCity) {
      case JieMetroCityDAO.TAOYUAN: {
        JieMetroTaoyuanDAO.queryTimeTableRoute(fromStation, toStation, date, time, response);
        break;
      }
      case JieMetroCityDAO.NEW_TAIPEI_ANKENG: {
        JieMetroNewTaipeiAnkengDAO.queryRoute(fromStation, toStation, response);
        break;
      }
      case JieMetroCityDAO.NEW_TAIPEI_DANHAI: {
        JieMetroNewTaipeiDanhaiDAO.queryRoute(fromStation, toStation, response);
        break;
      }
      case JieMetroCityDAO.TAIPEI: {
        JieMetroTaipeiDAO.queryRoute(fromStation, toStation, response);
        break;
      }
      case JieMetroCityDAO.LIGHT_KAOHSIUNG: {
        JieMetroLightKaohsiungDAO.queryRoute(fromStation, toStation, response);
        break;
      }
      case JieMetroCityDAO.TAICHUNG: {
        JieMetroTaichungDAO.queryRoute(fromStation, toStation, response);
        break;
      }
      case JieMetroCityDAO.KAOHSIUNG: {
        JieMetroKaohsiungDAO.queryRoute(fromStation, toStation, response);
        break;
      }
    }
  }
}
