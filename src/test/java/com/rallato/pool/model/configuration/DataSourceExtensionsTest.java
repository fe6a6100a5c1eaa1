/*
 * Checks formattedUrl: the template is trimmed, and $1 to $3 take the arguments in order,
 * form-encoded, so the space becomes a plus and é becomes its UTF-8 percent bytes. $4, which has
 * no argument, becomes empty.
 */
package com.rallato.pool.model.configuration;

import static org.junit.Assert.assertEquals;

import com.rallato.pool.sdk.model.configuration.DataSource;

import org.junit.Test;

public class DataSourceExtensionsTest {

    @Test
    public void urlTemplateTakesTheArgumentsInOrderEncodedAndDropsTheRest() {
        DataSource dataSource = new DataSource("pooler-search", "GET",
                " http://127.0.0.1:8080/poolers/search/$1?offset=$2&limit=$3&sort=$4 ", 0);

        assertEquals("http://127.0.0.1:8080/poolers/search/jean+tremblay%C3%A9?offset=0&limit=100&sort=",
                DataSourceExtensionsKt.formattedUrl(dataSource, "jean tremblayé", "0", "100"));
    }
}
