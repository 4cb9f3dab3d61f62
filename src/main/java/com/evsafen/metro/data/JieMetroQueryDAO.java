/*
 * Keeps a persistent history of from/to station queries in the local store query.data, with each
 * city's history filtered by JieMetroCityDAO.currentCity. It also rounds the clock to a default
 * query time.
 */
package com.evsafen.metro.data;

import com.evsafen.metro.vo.JieMetroQuery;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieDateTools;
import com.evsafen.ui.util.JieLocalData;

import java.util.ArrayList;

public class JieMetroQueryDAO {
  private static final JieLocalData queryLocalData = new JieLocalData("query.data");

  public static void insertQuery(JieMetroStation fromStation, JieMetroStation toStation) {
    JieMetroQuery query = new JieMetroQuery(fromStation, toStation);
    // An equal query is removed before inserting, so a repeated search is stored once. If the
    // current city's list then exceeds 10, the last entry getQueryList returns is removed, so each
    // insert trims at most one.
    if (queryLocalData.contains(query)) {
      queryLocalData.remove(query);
    }

    queryLocalData.insert(query);

    ArrayList<JieMetroQuery> queries = getQueryList();
    if (queries.size() > 10) {
      JieMetroQuery removeQuery = queries.get(queries.size() - 1);
      queryLocalData.remove(removeQuery);
    }
  }

  // Get
  public static ArrayList<JieMetroQuery> getQueryList() {
    ArrayList dataList = queryLocalData.getDataList(JieMetroQuery.class);

    ArrayList<JieMetroQuery> queries = (ArrayList<JieMetroQuery>) JieArrayListTools.getObjectArrayListByKey(
            "city", JieMetroCityDAO.currentCity, dataList);

    return queries;
  }

  // Action
  public static void clear() {
    // Removes only the current city's entries; other cities' history stays.
    for (JieMetroQuery query : getQueryList()) {
      queryLocalData.remove(query);
    }
  }

  public static String getCurrentTime() {
    String time = JieDateTools.getTodayString("HH");
    int hour = Integer.parseInt(JieDateTools.getTodayString("HH"));

    // Hours 0 to 5 give 05:00. Other times round down to the half hour, so 14:42 gives 14:30 and
    // 09:10 gives 09:00.
    if (hour >= 0 && hour <= 5) {
      time = "05:00";
    } else {

      if (Integer.parseInt(JieDateTools.getTodayString("mm")) >= 30) {
        time += ":30";
      } else {
        time += ":00";
      }
    }

    return time;
  }
}
