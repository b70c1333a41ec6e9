/*
 * Empty base class that screen interactors, such as TaskProcessInteractor, extend.
 */
package com.elberex.screens.types.base.interactor

abstract class Interactor
