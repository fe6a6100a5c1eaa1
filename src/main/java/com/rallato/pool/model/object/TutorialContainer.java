/*
 * Serializable holder for an image reference, a title and a description; the constructor's title
 * argument fills titleDescription.
 */
package com.rallato.pool.model.object;

import java.io.Serializable;

/**
 * TutorialContainer class data model.
 */
public class TutorialContainer implements Serializable{
    public String imageResource;
    public String titleDescription;
    public String description;

    public TutorialContainer(String imageResource, String title, String description) {
        this.imageResource = imageResource;
        this.description = description;
        this.titleDescription = title;
    }

}
