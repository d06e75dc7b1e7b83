package com.brivotra.fivefold.entity;

/** a shop of the member home list (same keys as the shop list items) */
public class FiveMainShopInfo extends FiveShopMainInfo {
}
