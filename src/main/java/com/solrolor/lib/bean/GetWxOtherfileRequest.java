/*
 * Has the same fields as GetOtherfileRequest under a distinct type and adds nothing.
 */
package com.solrolor.lib.bean;

public class GetWxOtherfileRequest extends GetOtherfileRequest {
}
