/*
 * Holds one choice's label, sent value, check flag and marked position.
 */
package cn.com.dalreto.home.device.act

class SelectItem{
    var itemInfo:String="";
    var sID:Int=1;
    var isCheck:Boolean=false;
    var index:Int=-1;

    constructor()

    constructor(itemInfo: String) {
        this.itemInfo = itemInfo
    }
}
