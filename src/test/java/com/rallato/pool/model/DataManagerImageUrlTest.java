/*
 * Checks how image URL templates set on the shared DataManager singleton are filled in. The
 * density and format placeholders take the given or device values. An id placeholder stays as
 * written for a plain template request, and is filled from the performer's id when a performer
 * builds its picture URL.
 */
package com.rallato.pool.model;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.rallato.pool.model.object.pool.Performer;
import com.rallato.pool.model.object.pool.Pool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataManagerImageUrlTest {

    @Test
    public void imageTemplatesTakeDensityFormatAndPerformerId() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // Later getImageUrl and getPictureUrl calls read the template list set here on the
        // singleton.
        DataManager.getInstance().setImgUrls(Arrays.asList(mapper.readValue(
                "[{\"type\":\"team\",\"url\":\"http://127.0.0.1/t/%dpi%/%format%/%team_id%.png\"},"
                        + "{\"type\":\"performer\",\"url\":\"http://127.0.0.1/p/%dpi%/%format%/%performer_id%.png\"}]",
                Pool.ImgURL[].class)));

        // Only density and format are substituted, so the team id token stays literally in the
        // expected result.
        assertEquals("http://127.0.0.1/t/xhdpi/team_full/%team_id%.png",
                DataManager.getInstance().getImageUrl(DataManager.ImageType.team, DataManager.ImageFormat.team_full, "xhdpi"));
        Performer player = mapper.readValue("{\"type\":\"player\",\"id\":31,\"first_name\":\"Carey\",\"last_name\":\"Price\"}", Performer.class);
        // A player type picks the performer template. The density is the one the test device
        // reports rather than a fixed string, and id 31 replaces the performer token.
        assertEquals("http://127.0.0.1/p/" + com.rallato.pool.ApplicationManager.getDeviceDensityString() + "/draft_listing/31.png",
                player.getPictureUrl(DataManager.ImageFormat.draft_listing));
    }
}
