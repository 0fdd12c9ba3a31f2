/*
 * Empty subclass of TempWebActivity that adds no behaviour of its own.
 */
package com.zenlano.shanghai.web;

public class WebActivity extends TempWebActivity{
	
}
