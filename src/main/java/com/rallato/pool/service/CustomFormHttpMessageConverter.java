/*
 * Builds a form converter for both URL-encoded and multipart form data, whose individual parts are
 * written as byte arrays, as strings or as resources by the part converters set here.
 */
package com.rallato.pool.service;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.MediaType;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;

/**
 * @see FormHttpMessageConverter
 */
public class CustomFormHttpMessageConverter extends FormHttpMessageConverter {

    public CustomFormHttpMessageConverter() {
        List<MediaType> mediaTypeList = new ArrayList<MediaType>();
        List<HttpMessageConverter<?>> converters = new ArrayList<HttpMessageConverter<?>>();

        mediaTypeList.add(MediaType.APPLICATION_FORM_URLENCODED);
        mediaTypeList.add(MediaType.MULTIPART_FORM_DATA);

        converters.add(new ByteArrayHttpMessageConverter());
        StringHttpMessageConverter stringHttpMessageConverter = new StringHttpMessageConverter();
        // With this off, string parts are written without an Accept-Charset header.
        stringHttpMessageConverter.setWriteAcceptCharset(false);
        converters.add(stringHttpMessageConverter);
        // This resource converter reports no content length, so resource parts are written without
        // a length header.
        converters.add(new CustomResourceHttpMessageConverter());

        setSupportedMediaTypes(mediaTypeList);
        setPartConverters(converters);
    }
}
