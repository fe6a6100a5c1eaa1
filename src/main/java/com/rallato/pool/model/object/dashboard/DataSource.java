/*
 * Describes one remote data source read from XML or Gson: an id, an optional refresh rate, a
 * method name and URL text with $1, $2 placeholders. Instances compare and hash by id alone.
 * getHttpMethod turns the method name into an integer code, and getFormattedUrl fills the
 * placeholders with URL-encoded arguments.
 */
package com.rallato.pool.model.object.dashboard;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.gson.annotations.SerializedName;
import com.rallato.pool.LogU;
import com.sm360.commons.android.library.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class DataSource implements Cloneable{
	public static final String TAG = DataSource.class.getSimpleName();
	@SerializedName("@id")
	@Attribute(name="id")
	private String id = "";

	@SerializedName("@refreshRate")
	@Attribute(name="refreshRate", required = false)
	private int refreshRate = 0;

	@SerializedName("$")
	@Text(required = false)
	private String url = "";

	@SerializedName("@method")
	@Attribute(name="method", required = false)
	private String method = "";

	/**
	 * default constructor
	 */
	public DataSource() {
	}

	/**
	 * A null url is stored as "", otherwise the text returned by Utils.cleanUrl; method may stay
	 * null, which getHttpMethod treats as GET.
	 */
	public DataSource(@Attribute(name="id") String id, @Text String url, @Attribute(name="method", required = false) String method){
		this.setId(id);
		this.method = method;
		this.url = url != null ? Utils.cleanUrl(url) : "";
	}

    public DataSource(@Attribute(name="id") String id, @Text String url){
        this(id,url,null);
    }
	
	 /**
	  * Returns a shallow copy sharing the same String fields, or logs and returns null if
	  * Object.clone fails.
	  */
	 @Override
	 public DataSource clone()  throws CloneNotSupportedException {
		 DataSource o = null;
	        try {
	            // call Object.clone() 
	            o = (DataSource)super.clone();
	        } catch(CloneNotSupportedException e) {
	           Log.d(TAG, "Cannot clone the datasource",e);
	        }
	        return o;
	          
	    } 

    @Override
    public boolean equals(Object o) {
        // Only the id counts, so two sources with equal ids and different URLs are equal; an
        // instance with a null id equals nothing, not even itself.
        return (o != null && o instanceof DataSource && getId() != null && getId().equals(((DataSource) o).getId()));
    }

    @Override
    public int hashCode() {
        return getId() != null ? getId().hashCode() : 0;
    }

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Unlike equals, a null argument matches an instance whose id is null.
	 */
	public boolean hasId(String id){
		return ((id == null && this.id == null) || (id != null && id.equals(this.id)));
	}

	/**
	 * @return the refreshRate
	 */
	public int getRefreshRate() {
		return refreshRate;
	}

	/**
	 * @return method to use to get datasource
	 */
	public String getMethod() {
		return method;
	}

	/**
	 * @param method the method (GET, POST, ...)
	 */
	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * Get the http method
	 * @return the http method code, 0 (GET) if undefined
	 */
	public int getHttpMethod(){
		// Return 0 for GET by default
		if(method == null || method.equals("") || method.equalsIgnoreCase("GET")){
			// Names are compared ignoring case, so "post" gives 1; any name not listed, such as
			// "OPTIONS", also ends with 0.
			return 0;
		}else if(method.equalsIgnoreCase("POST"))
			return 1;
		else if(method.equalsIgnoreCase("PUT"))
			return 2;
		else if(method.equalsIgnoreCase("HEAD"))
			return 4;
		else if(method.equalsIgnoreCase("DELETE"))
			return 3;
		else if(method.equalsIgnoreCase("PATCH"))
			return 7;
		else
			return 0;
	}

	/**
	 * Formatting the datasource url (remplace $1,$2,... with arguments)
	 * @param args the arguments
	 * @return the formatted datasource url
	 */
	@JsonIgnore
	public String getFormattedUrl(String... args){
		// A null url yields null, not an empty string.
		if(url == null)
			return null;

		String formattedUrl = new String(url);
		if(args != null) {
			try {
				int count = 1;
				for (String arg : args) {
					if (arg != null) {
						// Encoding turns $ and \ into % escapes, which keeps replaceFirst from
						// reading them as group references in the replacement.
						arg = URLEncoder.encode(arg, "UTF-8");
						formattedUrl = formattedUrl.replaceFirst("\\$" + (count), arg);
					}
					// count advances even for a null argument, so each argument keeps its
					// position: url "api/$1?q=$2" with ("a b", null) is "api/a+b?q=$2" after the
					// loop.
					++count;
				}
			} catch (UnsupportedEncodingException e) {
				LogU.e(TAG, new Exception("Can't formatting the url",e));
			}
		}
		// Any leftover $ followed by one digit is removed, so that example ends as "api/a+b?q=".
		return formattedUrl.trim().replaceAll("\\$[0-9]","");
	}
}
