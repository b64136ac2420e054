/*
 * Stand-in for the Umeng app-exchange (ad wall) data service, which is not rebuilt here.
 */
package com.umeng.newxp.controller;

public class ExchangeDataService {
}
