/*
 * House details with a nested address. The address parts default to empty strings, and detail
 * alone has a setter.
 */
package neat.home.assistant.my.data;

import java.io.Serializable;

/**
 * A house's details as the house configuration screens show them.
 */
public class HouseInfo {
    public String homeId;
    public String name;
    public String community;
    public int roomCnt;
    public int deviceCnt;
    public String myRole;
    public AddressBean address;

    /**
     * Serializable, unlike HouseInfo, so an address can go into a Bundle on its own.
     */
    public static class AddressBean implements Serializable {
        /**
         * Parts the answer omits stay empty strings rather than null.
         */
        public String province = "";
        public String city = "";
        public String district = "";
        public String detail = "";

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }
}
