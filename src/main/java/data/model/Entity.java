/*
 * A persisted record mapped through ORMLite annotations: the database generates the id, and title
 * and body are stored columns set through plain accessors.
 */
package data.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

public class Entity implements Serializable {
    /**
     * Stays 0 until ORMLite assigns it on create.
     */
    @DatabaseField(generatedId = true)
    private int id;

    public int getId() {
        return id;
    }

    @DatabaseField
    private String title;

    public String getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        title = value;
    }

    @DatabaseField
    private String body;

    public void setState(EntityState value) {
        
    }

    public void setCreatedAt(Date value) {

    }

    public Entity() {
        setState(EntityState.Created);
        setCreatedAt(new Date());
    }
}
