/*
 * Carries a character, an int type and a user list for one selection. The two-argument constructor
 * fills only character and type.
 */
package cn.garmetra.ems.model.user;

import cn.garmetra.ems.model.User;

import java.util.List;

public class UserSelectInfo {
     List<User> uers;
     int type;
     String character;

     public UserSelectInfo(){
     }
    /**
     * Leaves uers null, so callers must set the list before iterating it.
     */
    public UserSelectInfo(String character, int type) {
        this.type = type;
        this.character = character;
    }

    public List<User> getUers() {
        return uers;
    }

    public void setUers(List<User> uers) {
        this.uers = uers;
    }

    public int getType() {
        return type;
    }

    /**
     * The parameter is named types but assigns the type field.
     */
    public void setType(int types) {
        this.type = types;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }
}
