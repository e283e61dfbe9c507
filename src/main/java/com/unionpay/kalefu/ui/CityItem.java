/*
 * Plain holder for one city's code, name and group, tied to the ListTrainCitys that created it;
 * the byte-argument constructor forwards to the private one.
 */
package com.unionpay.kalefu.ui;

final class CityItem {

    private CityItem(ListTrainCitys citys) {

        this.citys = citys;
    }

    CityItem(ListTrainCitys citys, byte marker) {

        this(citys);
    }

    final ListTrainCitys citys;

    private String       code;
    private String       name;
    private String       group;

    /**
     * CityFilterWatcher tests this group's prefix and prepends the group to the name when building
     * the section list.
     */
    public final String getGroup() {

        return group;
    }

    public final void setGroup(String group) {

        this.group = group;
    }

    public final void setCode(String code) {

        this.code = code;
    }

    public final void setName(String name) {

        this.name = name;
    }

    public final String getName() {

        return name;
    }
}
