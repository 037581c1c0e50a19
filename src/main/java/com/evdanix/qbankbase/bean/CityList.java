/*
 * Wraps a list of City regions, each a display name with a string id. The getters only read back
 * what was built or parsed; nothing here changes the values afterwards.
 */
package com.evdanix.qbankbase.bean;

import java.util.List;

public class CityList {
    private List<City> list;

    public List<City> getList() {
        return list;
    }

    /** A region of the real papers; id "-1" is all regions. */
    public static class City {
        private String name;
        private String id;

        public City(String name, String id) {
            this.name = name;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }
}
