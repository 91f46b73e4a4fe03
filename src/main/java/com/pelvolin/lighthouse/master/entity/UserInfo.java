/*
 * Login and registration reply. It holds session and SSO tokens, the user's identity and
 * organisation fields, status flags and a list of roles, all added to the shared reply base
 * fields.
 */
package com.pelvolin.lighthouse.master.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

/**
 * 登录用户信息(登录、注册接口返回)
 */
public class UserInfo extends BaseReplyBeanMaster {
    public String token;
    public String token_sso_access;
    public String token_sso_refresh;
    public String isdomain;       //"0" 登录用户, "1" 群众(未登录, 只填了手机号)
    public String is_cadre;       //"1" 干部
    public String domain_type;    //"2" 预发布版本
    public String user_id;
    public String username;
    public String name;
    public String phone;
    public String user_img;
    public String hash;
    public String idCardHash;
    public String org_id;
    public String org_code;
    public String org_name;
    public String branch;         //支部名称
    /**
     * May hold several roles, each with its own system user id.
     */
    public List<Role> roles;

    public static class Role {
        public String roleName;   //ROLE_LEADER 干部, ROLE_PARTYER 党员
        public String userId;     //该角色在对应系统中的用户id
    }
}
