/*
 * Carries one integer result code, given at construction in a public field.
 */
package com.dorvitix.dorvitixBC.javabean.Interface.ResultHandler;

public class ShopModAddParams
{
    public int resultCode;

    public ShopModAddParams(int resultCode)
    {
        this.resultCode = resultCode;
    }
}
// end ShopModAddParams
