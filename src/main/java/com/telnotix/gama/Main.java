/*
 * Game activity that takes all of its behaviour unchanged from BxActivity.
 */
package com.telnotix.gama;

import com.cytelor.marmalade.bxcustom.BxActivity;

public class Main extends BxActivity 
{

}
