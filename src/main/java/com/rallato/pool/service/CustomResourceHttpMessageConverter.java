package com.rallato.pool.service;

import java.io.IOException;

import org.springframework.core.io.Resource;
import org.springframework.http.MediaType;
import org.springframework.http.converter.ResourceHttpMessageConverter;

/**
 * Resource converter that never reports a content length for the written resource.
 */
public class CustomResourceHttpMessageConverter extends ResourceHttpMessageConverter {

    @Override
    protected Long getContentLength(final Resource resource, final MediaType contentType) throws IOException {
        // Returning null leaves Content-Length unset on written resource parts, so the resource's
        // length is never read.
        return null;
    }
}
