/*
 * Declares CaiFuInvestPresenter as an empty class with no constructor parameters and no members.
 */
package com.fenvivex.caifu.HRPresenter.caifu

class CaiFuInvestPresenter
