package com.ml.yunmonitord.util;

import com.ml.yunmonitord.model.ParameterVerifyBean;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Random;

/**
 * Signs server requests.
 */
public class EncryptionUtil {

    /**
     * Signs the values in their order: a random index string, and the md5 of the values joined
     * with it.
     */
    public static ParameterVerifyBean httParameterMd5(List<String> values) {
        ParameterVerifyBean bean = new ParameterVerifyBean();
        bean.randomIndexString = String.valueOf(new Random().nextInt(900000) + 100000);
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            builder.append(value);
        }
        builder.append(bean.randomIndexString);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes(StandardCharsets.UTF_8));
            bean.md5VerifyString = String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            bean.md5VerifyString = "";
        }
        return bean;
    }
}
