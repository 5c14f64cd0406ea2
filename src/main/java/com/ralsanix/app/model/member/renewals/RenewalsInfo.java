/*
 * Read-only holder of string fields with one getter each and no setters; every value, status
 * included, is text, so status has to be compared as a string.
 */
package com.ralsanix.app.model.member.renewals;

/**
 * Payload of request 505: whether the card can be renewed ("1" = yes) and the card holder's
 * details on file. Names follow the request keys of MemberCommon, "HomeAddress" included.
 */
public class RenewalsInfo {
    private String status;
    private String HomeAddress;
    private String zipcode;
    private String telephone;
    private String realName;
    /**
     * paperType and paperNumber are kept as received; nothing here checks that the number's form
     * fits its type.
     */
    private String paperType;
    private String paperNumber;
    private String nation;
    private String province;
    private String city;
    /**
     * birthday and sex are plain text in whatever form the answer uses; nothing here parses them.
     */
    private String birthday;
    private String sex;

    public String getStatus() {
        return status;
    }

    public String getHomeAddress() {
        return HomeAddress;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getRealName() {
        return realName;
    }

    public String getPaperType() {
        return paperType;
    }

    public String getPaperNumber() {
        return paperNumber;
    }

    public String getNation() {
        return nation;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }
}
