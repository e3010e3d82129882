/*
 * Loads a city hierarchy from a string resource once, on first use, and answers lookups by code.
 * Parsing builds a flat code-to-entry map and an ordered list of top-level groups, each group
 * holding its child cities. Every query method reads only those two structures. init must be
 * called with a Context before the first getInstance, because the private constructor reads the
 * resource through the stored context.
 */
package com.hn.client.city;

import android.content.Context;

import com.hn.client.agent.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class CityRegistry {

    private static CityRegistry instance = null;
    private static Context appContext;

    private Map<String, CityEntry> cityMap = Collections.emptyMap();
    private List<CityGroup> cityList = Collections.emptyList();

    /**
     * The first call builds the registry, and so parses the whole resource; later calls return the
     * same instance.
     */
    public static CityRegistry getInstance() {
        if (instance == null) {
            synchronized (CityRegistry.class) {
                if (instance == null) {
                    instance = new CityRegistry();
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        // Keeps the application context rather than the caller's, so a short-lived Activity passed
        // here is not held by the static field.
        appContext = context.getApplicationContext();
    }

    private CityRegistry() {
        loadCities();
    }

    private void loadCities() {

        String citiesStr = appContext.getResources().getString(R.string.cities);

        parseCities(citiesStr);
    }

    /**
     * Each whitespace-separated token has the form code`name`parentCode. A token whose parent code
     * is not yet in the map becomes a top-level group; otherwise it is added as a child of that
     * parent, so a group must come before its cities. Example: "A1`Alpha`X" then "B2`Beta`A1"
     * gives group A1 with the single child B2.
     */
    private void parseCities(String cities) {

        List<CityGroup> list = new ArrayList<CityGroup>(40);
        Map<String, CityEntry> map = new HashMap<String, CityEntry>(1024);

        // The fields point at the new collections before the loop fills them, so an empty resource
        // leaves both empty.
        this.cityList = list;
        this.cityMap = map;

        StringTokenizer tokens = new StringTokenizer(cities);

        String token;
        int sepIndex;
        int sepIndex2;
        CityEntry entry;
        CityGroup group;

        String city;
        String cityCode;
        String parentCode;

        while (tokens.hasMoreTokens()) {

            token = tokens.nextToken();

            sepIndex = token.indexOf('`');
            sepIndex2 = token.indexOf('`', sepIndex + 1);

            cityCode = token.substring(0, sepIndex);
            city = token.substring(sepIndex + 1, sepIndex2);
            parentCode = token.substring(sepIndex2 + 1);

            // Groups and cities share one map, so a repeated code replaces the earlier map entry.
            entry = map.get(parentCode);

            if (entry == null) {

                group = new CityGroup();
                group.code = cityCode;
                group.name = city;
                group.parentCode = parentCode;
                group.children = new LinkedList<CityEntry>();

                map.put(cityCode, group);
                list.add(group);

            } else {

                group = (CityGroup) entry;
                entry = new CityEntry();
                entry.code = cityCode;
                entry.name = city;
                entry.parentCode = parentCode;

                if (group.children == null) {
                    group.children = new LinkedList<CityEntry>();
                }
                group.children.add(entry);
                map.put(cityCode, entry);
            }
        }
    }


    /**
     * Row 0 holds group codes and row 1 their names, in resource order; with no groups both rows
     * are empty.
     */
    public String[][] getCityGroups() {

        List<CityGroup> cityList = this.cityList;
        int size = cityList.size();
        String[][] groups = new String[2][size];

        CityGroup group;

        for (int i = 0; i < size; i++) {

            group = cityList.get(i);

            groups[0][i] = group.code;
            groups[1][i] = group.name;
        }

        return groups;
    }


    public String getGroupName(String code) {

        String name = null;

        CityEntry entry = cityMap.get(code);
        if (entry != null && entry instanceof CityGroup) {
            name = entry.name;
        }
        return name;
    }

    /**
     * Uses the same two-row layout for a group's children, or returns null when the code is
     * unknown or names a city.
     */
    public String[][] getChildren(String code) {

        String[][] children = null;

        CityEntry entry = cityMap.get(code);

        if (entry instanceof CityGroup) {

            List<CityEntry> cityList = ((CityGroup) entry).children;
            int size = cityList.size();
            children = new String[2][size];

            int i = 0;

            for (CityEntry e : cityList) {
                children[0][i] = e.code;
                children[1][i] = e.name;

                i++;
            }

        }

        return children;
    }


    public String getCityName(String code) {

        String name = null;

        CityEntry entry = cityMap.get(code);

        if (entry != null && !(entry instanceof CityGroup)) {
            name = entry.name;
        }
        return name;
    }

    /**
     * A group reports its own code, so callers get the group code back from either level; an
     * unknown code gives null.
     */
    public String getParentCode(String code) {

        String parent = null;

        CityEntry entry = cityMap.get(code);

        if (entry != null) {
            if (entry instanceof CityGroup) {
                parent = code;
            } else {
                parent = entry.parentCode;
            }
        }
        return parent;
    }


    public boolean isGroup(String code) {

        boolean b = false;

        CityEntry entry = cityMap.get(code);

        if (entry != null && entry instanceof CityGroup) {
            b = true;
        }
        return b;
    }

    public boolean isCity(String code) {

        boolean b = false;

        CityEntry entry = cityMap.get(code);

        if (entry != null && !(entry instanceof CityGroup)) {
            b = true;
        }
        return b;
    }


    /**
     * Unlike getGroupName and getCityName, accepts a code from either level.
     */
    public String getName(String code) {
        final CityEntry entry = cityMap.get(code);
        if(entry==null)
            return null;
        else
            return entry.name;
    }
}
