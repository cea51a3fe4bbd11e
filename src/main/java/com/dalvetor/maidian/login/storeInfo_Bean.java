package com.dalvetor.maidian.login;

/**
 * Has no fields or methods, so it holds no store data.
 */
public class storeInfo_Bean {
}
