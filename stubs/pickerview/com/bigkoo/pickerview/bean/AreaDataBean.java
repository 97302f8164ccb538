// Stand-in for the modified Android-PickerView library's AreaDataBean (com.bigkoo.pickerview): the
// area tree (province, city, district, street) that the address picker shows, as the server sends it.
package com.bigkoo.pickerview.bean;

import java.util.ArrayList;
import java.util.List;

public class AreaDataBean {
    private List<AreaDataDTO> data;

    public List<AreaDataDTO> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public static class AreaDataDTO {
        private String code;
        private String name;
        private List<AreaDataDTO> children;

        public String getName() {
            return name == null ? "" : name;
        }

        public List<AreaDataDTO> getChildren() {
            return children == null ? new ArrayList<>() : children;
        }
    }
}
