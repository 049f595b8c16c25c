/*
 * Turns a scrambled string back into readable form in three stages chained by getMid.
 * recoverString reorders fixed index ranges and keeps every second character, replaceString maps
 * digits through a chain of replacements, and getMid drops leading '0' characters. The static tag
 * flag is shared by every call to getMid and is only ever set to true here.
 */
package com.example.administrator.jtxcapp.helper;

public class JtxcJieMi {

    public static boolean tag = false;//去掉开头的0时用到的标志位

    public static String recoverString(String result){
        StringBuffer buffer1 = new StringBuffer();
        StringBuffer buffer2 = new StringBuffer();
        StringBuffer buffer3 = new StringBuffer();
        StringBuffer buffer4 = new StringBuffer();
        StringBuffer buffer5 = new StringBuffer();
        for (int i = 0 ; i <result.length(); i++) {    //循环遍历字符串
            char c = result.charAt(i);//返回字符串string中位置为index的那个字符
            String s = String.valueOf(c);
            // Characters are sorted by position into five pieces, which are rejoined below as
            // b1+b2+b3+b4+b5. For example, "abcdefghijklmnopqrst" becomes "erstfghijklmnopqabcd",
            // and keeping even indices then yields "esfhjlnpac". Inputs shorter than five
            // characters land only in buffer5, so "abc" comes back as "ac".
            if (i >= 0 && i < 4) {//0,1,2,3
                buffer5.append(s);

            }else if(i == 4){
                buffer1.append(s);
            } else if(5 <= i&&i < 10){
                buffer3.append(s);
            }else if(10 <= i && i < 17){
                buffer4.append(s);
            }else if(i >= 17){
                buffer2.append(s);
            }

        }
        String b1 = String.valueOf(buffer1);
        String b2 = String.valueOf(buffer2);
        String b3 = String.valueOf(buffer3);
        String b4 = String.valueOf(buffer4);
        String b5 = String.valueOf(buffer5);
        String str_jiegou = b1+b2+b3+b4+b5;
        //只保留偶数位置上的字符
        StringBuffer buffer_mid = new StringBuffer();
        for (int i = 0 ; i <str_jiegou.length(); i++) {    //循环遍历字符串
            char c = str_jiegou.charAt(i);//返回字符串string中位置为index的那个字符

            String s = String.valueOf(c);
            if (i%2 == 0) {
                buffer_mid.append(s);
            }
        }
        String mid_result = String.valueOf(buffer_mid);

        return mid_result;
    }

    public static String replaceString(String result){
        String result1 = recoverString(result);
        // Each replacement runs over the whole string in turn, so a digit written by one step can
        // be rewritten by a later one: a 5 becomes 9 here and then 2.
        String result2 = result1.replace("5","9");
        String result3 = result2.replace("7","8");
        String result4 = result3.replace("8","7");
        String result5 = result4.replace("2","6");
        String result6 = result5.replace("0","5");
        String result7 = result6.replace("1","4");
        String result8 = result7.replace("3","3");
        String result9 = result8.replace("9","2");
        String result10 = result9.replace("6","1");
        String result11 = result10.replace("4","0");
        return result11;
    }

    public static String getMid(String result){
        String str_mid = replaceString(result);

        StringBuffer buffer_mid = new StringBuffer();
        for (int i = 0 ; i <str_mid.length(); i++) {    //循环遍历字符串
            char c = str_mid.charAt(i);//返回字符串string中位置为index的那个字符

            String s = String.valueOf(c);
            //去掉开头的0以后再返回
            if(tag ==false) {
                if (!s.equals("0")) {
                    tag = true;
                    buffer_mid.append(s);
                }
            }else{
                buffer_mid.append(s);
            }

        }
        String mid_result = String.valueOf(buffer_mid);
        return mid_result;
    }
}
