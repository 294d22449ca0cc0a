/*
 * Plain data holder for a trainee. Every field except the Long id is a String and is stored as
 * given, with no parsing or checks. Instances are Serializable and order themselves by the pinyin
 * of their names through compareTo. Nothing in the class derives one field from another.
 */
package cn.garmetra.ems.model;

import android.support.annotation.NonNull;

import com.cydatra.nfhelper.utils.STextUtils;

import java.io.Serializable;

/**
 * A trainee, stored by UserDao in table "USER". sex is "0" for male and "1" for female; isChecked
 * is "1" for the selected user and "0" or null otherwise; charFirst is the grouping letter.
 */
public class User implements Comparable<User>, Serializable {
    /**
     * This value is fixed at -1. Changing it makes User objects serialized under the old value
     * fail to deserialize.
     */
    public static final long serialVersionUID = -1L;

    /**
     * The id is a boxed Long, so it can be null, which a primitive long could not be.
     */
    private Long id;
    private String name;
    /**
     * birth, heigh and weight are plain strings. Nothing in this class parses them or checks their
     * ranges.
     */
    private String birth;
    private String heigh;
    private String weight;
    private String sex;
    private String mail;
    private String tel;
    private String creaTime;
    private String charFirst;
    /**
     * The flag is text, not a boolean, so callers must compare it with equals rather than ==.
     */
    private String isChecked;

    /**
     * All eleven fields are assigned in parameter order. Ten of them are Strings, so two swapped
     * arguments still compile and land in the wrong fields.
     */
    public User(Long id, String name, String birth, String heigh, String weight, String sex, String mail,
                String tel, String creaTime, String charFirst, String isChecked) {
        this.id = id;
        this.name = name;
        this.birth = birth;
        this.heigh = heigh;
        this.weight = weight;
        this.sex = sex;
        this.mail = mail;
        this.tel = tel;
        this.creaTime = creaTime;
        this.charFirst = charFirst;
        this.isChecked = isChecked;
    }

    /**
     * This constructor leaves every field null.
     */
    public User() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getHeigh() {
        return heigh;
    }

    public void setHeigh(String heigh) {
        this.heigh = heigh;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCreaTime() {
        return creaTime;
    }

    public void setCreaTime(String creaTime) {
        this.creaTime = creaTime;
    }

    public String getCharFirst() {
        return charFirst;
    }

    public void setCharFirst(String charFirst) {
        this.charFirst = charFirst;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Users of one letter group are ordered by the pinyin of their names.
     */
    @Override
    public int compareTo(@NonNull User o) {
        // The comparison ignores case, so two names whose pinyin differs only in case compare as
        // 0. A TreeSet or TreeMap keyed on User would hold only one of them.
        return STextUtils.getPinYin(name).compareToIgnoreCase(STextUtils.getPinYin(o.name));
    }

    @Override
    public String toString() {
        // Only id, name and isChecked are printed; the other fields are left out.
        return "User{id=" + id + ", name='" + name + "', isChecked='" + isChecked + "'}";
    }
}
