package com.evdanix.qbankbase.bean;

/** A row of the USERS table (greenDAO entity; its DAO is dao.UsersDao). */
public class Users {
    private Long id = 0L;
    private String vip;

    public Users() {
    }

    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
