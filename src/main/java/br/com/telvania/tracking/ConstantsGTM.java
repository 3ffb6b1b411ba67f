/*
 * Holds the fixed strings, plus five integer checkout step numbers, that the app's tracking code
 * puts into Google Tag Manager data layer maps. These cover top-level section keys, the field keys
 * inside each section, screen names, values for event category, action and label, and the Enhanced
 * Ecommerce object and field names. The class has no state and no behaviour; callers read its
 * public static final fields. Because these are compile-time constants, Java copies their values
 * into each calling class, so a changed value only reaches classes that are recompiled. The tag
 * container matches values literally, so any change to spelling or case starts a new name in
 * reports.
 */
package br.com.telvania.tracking;

/**
 * Declares no constructor, so Java supplies a public no-argument one. Every member is static, so
 * an instance carries nothing.
 */
public class ConstantsGTM {

//----------------------------------Chaves Principais-----------------------------------------------

    /**
     * div: user
     * <p/>
     * holds user related dimensions
     * <p/>
     * usage:
     * DataLayer.mapOf(ConstantsGTM.USER_USER,
     * <p/>
     * )
     */
    public static final String USER_USER = "user";

    /**
     * div: session
     * <p/>
     * holds session related dimensions
     * <p/>
     * usage:
     * DataLayer.mapOf(ConstantsGTM.SESSION_SESSION,
     * )
     */
    public static final String SESSION_SESSION = "session";

    /**
     * div: shopping
     * <p/>
     * holds shopping related dimensions
     * <p/>
     * usage:
     * DataLayer.mapOf(ConstantsGTM.SHOPPING,
     * )
     */
    public static final String SHOPPING = "shopping";

    /**
     * div: openScreen
     * <p/>
     * used to give names to screens.
     * Only to be used by the Tag Manager Container Open Screen.
     * Every screen change in the application the field screenName must be set as the tag parameter for
     * the instantiated tag manager container.
     * <p/>
     * usage:
     * DataLayer.mapOf(ConstantsGTM.OPENSCREEN_OPENSCREEN,
     * <p/>
     * )
     */
    public static final String OPENSCREEN_OPENSCREEN = "openScreen";
    /**
     * Field key inside the openScreen map. Its value is one of the SCREENNAME_ or
     * SIMPLE_SCREENNAME_ strings below, sent exactly as written, so that text is what reports show
     * as the screen.
     */
    public static final String OPENSCREEN_SCREENNAME = "screenName";

//----------------------------------Divs Secundae---------------------------------------------------

    /**
     * div: undefined
     * <p/>
     * holds information about the search results
     */
    public static final String SEARCH_DETAILS = "searchDetails";

    /**
     * div: undefined
     * <p/>
     * holds information about the purchases details made
     */
    public static final String PURCHASE_DETAILS = "purchaseDetails";

    /**
     * div: undefined
     * <p/>
     * div for admin.
     */
    public static final String OPENSCREEN_SCREEN = "screen";

    /**
     * Tag Manager reads this data layer key to fire custom event triggers. A map carrying
     * event=addToCart fires the triggers that listen for addToCart; the ECOM_ event names further
     * down (productClick, addToCart, checkoutOption and others) are the values for this key.
     */
    public static final String EGA_EVENT = "event";

//----------------------------------Parametros Adicionais----------------------------------

    public static final String USER_CUSTOMER_ID = "customerId";
    /**
     * Field keys for the map stored under USER_USER. Only the key names are fixed here; what type
     * of value goes with each is decided by whoever builds the map.
     */
    public static final String USER_LOGIN_TYPE = "loginType";
    public static final String USER_GENDER = "gender";
    public static final String USER_CAD_TYPE = "cadType";
    public static final String USER_BIRTH_YEAR = "birthYear";

    /**
     * Field keys for the purchaseDetails map. They are separate from the ECOM_PURCHASE_ fields,
     * which live inside the ecommerce object rather than in this custom section.
     */
    public static final String PURCHASE_DETAILS_GIFT_WRAP = "giftWrap";
    public static final String PURCHASE_DETAILS_PURCHASE_TYPE = "purchaseType";
    public static final String PURCHASE_DETAILS_INSTALLMENTS = "installments";

    /**
     * Field keys for the searchDetails map, which hold where a search came from and what it
     * returned. The SEARCH_RESULT_ORIGIN_ values lower down are strings that can be placed under
     * searchReferral.
     */
    public static final String SEARCH_DETAILS_SEARCH_REFERRAL = "searchReferral";
    public static final String SEARCH_DETAILS_SEARCH_RESULTS = "searchResults";

    /**
     * Field key under the shopping section. It is the only shopping field defined in this class.
     */
    public static final String SHOPPING_PRODUCT_ORDER = "productOrder";

    /**
     * Field keys for the map stored under SESSION_SESSION. daysSLV is used exactly as written.
     */
    public static final String SESSION_DAYS_SLV = "daysSLV";
    public static final String SESSION_TIME_PARTING = "timeParting";
    public static final String SESSION_VISIT_NUMBER = "visitNumber";



//----------------------------------Nome de Telas---------------------------------------------------

    public static final String SCREENNAME_INICIO = "Inicio";
    /**
     * Screen names mix spaces ("Meus pedidos"), underscores ("Minha_Conta") and plain words. Each
     * one is sent unchanged, so two spellings of the same screen show up as two separate screens.
     */
    public static final String SCREENNAME_LOGIN = "Login";
    public static final String SCREENNAME_LOGIN_SHORTCUT = "LoginShortcut";
    public static final String SCREENNAME_CADASTRO = "Cadastro";
    public static final String SCREENNAME_BUSCA = "Busca";
    /**
     * Same text as EGA_CATEGORY_DEPARTAMENTOS. A screen name and an event category can share text
     * without mixing, because they go under different keys.
     */
    public static final String SCREENNAME_DEPARTAMENTO = "Departamentos";
    public static final String SCREENNAME_FAVORITOS = "Favoritos";
    /**
     * Differs from EGA_CATEGORY_ORDERS and EGA_LABEL_MENU_ORDERS ("Meus_Pedidos") by a space and a
     * capital letter. A report filter written for one text does not match the other.
     */
    public static final String SCREENNAME_MEUSPEDIDOS = "Meus pedidos";
    /**
     * This and several later values contain accented letters (ç, õ, ã, í, é). The file must be
     * compiled with the same character encoding it is saved in; otherwise these names reach the
     * data layer garbled.
     */
    public static final String SCREENNAME_AVALIACOES = "Avaliações";
    public static final String SCREENNAME_SOBRE_O_APP = "Sobre o app";
    public static final String SCREENNAME_CENTRAL_DE_RELACIONAMENTO = "Central de Relacionamento";

    public static final String SCREENNAME_DEPARTAMENTOS_BELEZA = "Departamentos_Beleza";

    /**
     * Differs from EGA_LABEL_MENU_PROMOTIONS ("Promocoes") only by the accented letters. The
     * screen name and the menu label therefore never compare equal.
     */
    public static final String SCREENNAME_PROMOTION = "Promoções";
    public static final String SCREENNAME_NCARD = "NCard";
    public static final String SCREENNAME_MINHACONTA = "Minha_Conta";
    public static final String SCREENNAME_MINHACONTA_ADDRESS = "Minha_Conta_Endereco";
    public static final String SCREENNAME_MINHACONTA_EMAIL = "Alterar_Email";
    public static final String SCREENNAME_MINHACONTA_ALTERAR_SENHA = "Alterar_Senha";
    public static final String SCREENNAME_MINHACONTA_MEUS_DADOS = "Meus_Dados";
    public static final String SCREENNAME_MINHACONTA_ENDERECOS = "Meus_Enderecos";
    public static final String SCREENNAME_MINHACONTA_ENDERECOS_EDITAR = "Editar_Endereco";
    public static final String SCREENNAME_MINHACONTA_ENDERECOS_ADICIONAR = "Adicionar_Endereco";
    public static final String SCREENNAME_POLITICA_PRIVACIDADE = "Política de privacidade";

    /**
     * Screen names for the cart and checkout screens. Nothing in this class ties them to the
     * integer CHECKOUT_STEP_ constants, so the step number that goes with each screen is chosen
     * where both are used.
     */
    public static final String SCREENNAME_CARRINHO = "Carrinho";
    public static final String SCREENNAME_CHECKOUT_ADDRESS = "Ckeckout_Endereco";
    public static final String SCREENNAME_CHECKOUT_PASSO_PAGAMENTO = "Checkout_Pagamento";
    public static final String SCREENNAME_CHECKOUT_PASSO_FRETE = "Checkout_Frete";
    public static final String SCREENNAME_CHECKOUT_PASSO_RESUMO = "Checkout_Resumo";
    public static final String SCREENNAME_CHECKOUT_PASSO_CONFIRMACAO = "Checkout_Conclusao";
    public static final String SCREENNAME_CHECKOUT_THANK_YOU = "Checkout_ThankYou";
    public static final String SCREENNAME_RESULTADO_DE_BUSCA = "Resultado de Busca";

    public static final String SCREENNAME_DETALHES_DO_PEDIDO = "Detalhes_do_pedido";
    public static final String SCREENNAME_PEDIDO_DETALHES_DO_PAGAMENTO = "Detalhes_do_Pagamento";
    public static final String SCREENNAME_CARTAO_CREDITO = "Cartão de Crédito";
    public static final String SCREENNAME_SELECIONE_CARTAO = "Selecione o Cartão";
    /**
     * Ends in an underscore, as does SCREENNAME_NCARD_AJUDA_MAIS_TOPICOS. Appending a topic such
     * as "Trocas" to it would give "Ajuda_Trocas", while the bare value is only a prefix.
     */
    public static final String SCREENNAME_AJUDA_MAIS_TOPICOS = "Ajuda_";
    public static final String SCREENNAME_NCARD_AJUDA_MAIS_TOPICOS = "NCard_Ajuda_";
    public static final String SCREENNAME_NOVIDADES = "Novidades";
    public static final String SCREENNAME_MENU = "Menu";

    public static final String SCREENNAME_4G = "4G";

    /**
     * Same text as SIMPLE_SCREENNAME_PRODUCT. Either constant yields the same screen in reports.
     */
    public static final String SCREENNAME_DETALHE_PRODUTO = "Produto";

    public static final String SCREENNAME_CHECKOUT = "Checkout";

    // Short screen names
    public static final String SIMPLE_SCREENNAME_BANNER = "Listas";
    /**
     * Short screen names overlap with the longer set. SIMPLE_SCREENNAME_SEARCH equals
     * SCREENNAME_BUSCA ("Busca"), and SIMPLE_SCREENNAME_DEPARTMENT ("Departamento") differs from
     * SCREENNAME_DEPARTAMENTO ("Departamentos") by the final letter.
     */
    public static final String SIMPLE_SCREENNAME_DEPARTMENT = "Departamento";
    public static final String SIMPLE_SCREENNAME_HOME = "Home";
    public static final String SIMPLE_SCREENNAME_PRODUCT = "Produto";
    public static final String SIMPLE_SCREENNAME_SEARCH = "Busca";

//----------------------------------Value / Label---------------------------------------------------

    public static final String EGA_ACTION_FAVORITAR = "Favoritar";
    /**
     * Values for the action key of an eventGA map. The category and label for the same event come
     * from EGA_CATEGORY_ and EGA_LABEL_ constants.
     */
    public static final String EGA_ACTION_BUSCAR = "Buscar";

    public static final String EGA_LABEL_RES_BUSCA_REFINAR = "Refinar Busca";
    public static final String EGA_LABEL_RES_BUSCA_FECHAR = "Fechar Busca";

    public static final String EGA_LABEL_INICIO_BANNER = "Banner";

    /**
     * EGA_ACTION_TAP_OFERTA and EGA_ACTION_TAP_OFFER hold the same text, "Tap_Oferta". Events sent
     * with either one cannot be told apart once recorded.
     */
    public static final String EGA_ACTION_TAP_OFERTA = "Tap_Oferta";
    public static final String EGA_ACTION_TAP_OFFER = "Tap_Oferta";

    public static final String EGA_CATEGORY_DEPARTAMENTOS = "Departamentos";

    public static final String EGA_ACTION_TAP_SELLER = "Tap_Seller";

    public static final String EGA_ACTION_PRODUTO_ADICIONADO = "Produto Adicionado";
    public static final String EGA_LABEL_PRODUTO_BUSCA = "Busca";

    public static final String EGA_LABEL_MINHA_CONTA_EDITAR = "Editar";
    public static final String EGA_LABEL_MINHA_CONTA_ADICIONAR = "Adicionar";

    public static final String EGA_LABEL_MUDAR_VISUALIZACAO_LISTA = "Lista";
    public static final String EGA_LABEL_MUDAR_VISUALIZACAO_COLUNA = "Coluna";

    public static final String EGA_LABEL_MENU_ABOUT_THE_APP = "Sobre_O_App";
    public static final String EGA_LABEL_MENU_PROMOTIONS = "Promocoes";
    public static final String EGA_LABEL_MENU_NCARD = "NCard";
    public static final String EGA_LABEL_MINHA_CONTA_DESCONECTAR = "Desconectar";

    public static final String EGA_LABEL_PRODUTO_VER_MAIS_AVALIACOES = "Ver_Mais_Avaiacoes_";

    public static final String EGA_LABEL_SWIPE_BN = "Swipe_Black_November_";

    /**
     * div: eventGA
     */
    public static final String EGA_EVENTGA = "eventGA";

    /**
     * div: category
     */
    public static final String EGA_CATEGORY = "category";

    /**
     * div: action
     */
    public static final String EGA_ACTION = "action";

    /**
     * div: label
     */
    public static final String EGA_LABEL = "label";

    /**
     * div: noninteraction
     */
    public static final String EGA_NO_INTERACTION = "no-interaction";

    /**
     * Together with the category, action, label and no-interaction keys above, this forms the set
     * of field keys in an eventGA map. Constants such as EGA_CATEGORY_ORDERS or EGA_ACTION_TAP are
     * values placed under those keys, not keys themselves.
     */
    public static final String EGA_VALUE = "value";

    /**
     * Same text as EGA_LABEL_MENU_ORDERS. The same string is a category here and a label there,
     * and the key it goes under keeps the two apart.
     */
    public static final String EGA_CATEGORY_ORDERS = "Meus_Pedidos";

    /**
     * Action values whose names place them under the Meus_Pedidos category. Each one is a fixed
     * Tap_ string with no suffix added.
     */
    public static final String EGA_ACTION_ORDER_TAP_DETALHE_PEDIDO = "Tap_DetalhePedido";
    public static final String EGA_ACTION_ORDER_TAP_ACOMPANHAR_ENTREGA = "Tap_AcompanharEntrega";
    public static final String EGA_ACTION_ORDER_TAP_VISUALIZAR_BOLETO = "Tap_VisualizarBoleto";
    public static final String EGA_ACTION_ORDER_TAP_DETALHES_DO_PAGAMENTO = "Tap_DetalhesdoPagamento";
    public static final String EGA_ACTION_ORDER_TAP_PHONE = "Tap_Telefone";

    public static final String EGA_CATEGORY_BELEZA = "Beleza";
    /**
     * "Tap" without an underscore. It is distinct from EGA_ACTION_TAP_ ("Tap_") further down, so
     * the two produce separate actions.
     */
    public static final String EGA_ACTION_TAP = "Tap";
    public static final String EGA_LABEL_INICIO_BUSCA = "Busca";

    /**
     * All four Abrir_Carrinho labels hold the same text. The label alone does not show which
     * screen opened the cart; that comes from the category or screen name sent with it.
     */
    public static final String EGA_LABEL_INICIO_ABRIR_CARRINHO = "Abrir_Carrinho";
    public static final String EGA_LABEL_FAV_ABRIR_CARRINHO = "Abrir_Carrinho";
    public static final String EGA_LABEL_DEPARTAMENTOS_ABRIR_CARRINHO = "Abrir_Carrinho";
    public static final String EGA_LABEL_PRODUTO_ABRIR_CARRINHO = "Abrir_Carrinho";
    public static final String EGA_LABEL_PRODUTO_ADD_FAVORITOS = "Adicionou_aos_Favoritos";
    public static final String EGA_LABEL_PRODUTO_REMOVE_FAVORITOS = "Removeu_dos_Favoritos";
    public static final String EGA_LABEL_PRODUTO_MAIS_DETALHES = "Mais_Detalhes";
    public static final String EGA_LABEL_PRODUTO_VER_AVALIACOES = "Ver_Avaliacoes";

    public static final String EGA_LABEL_PRODUTO_ADD_MORE = "Adicionar_Mais_Produtos";
    public static final String EGA_LABEL_PRODUTO_GOTO_CART = "Ir_Carrinho";

    public static final String EGA_ACTION_TAP_SHORTCUT = "Tap_Shortcut";

    /**
     * Checkout address actions. "Alterar_Endereco" appears both here as an action and at
     * EGA_LABEL_CHECKOUT_ADDRESS_CHANGE as a label, with identical text.
     */
    public static final String EGA_ACTION_CHECKOUT_ADDRESS_ADD = "Adicionar_Endereco";
    public static final String EGA_ACTION_CHECKOUT_ADDRESS_CHANGE = "Alterar_Endereco";
    public static final String EGA_ACTION_CHECKOUT_ADDRESS_CHANGE_TAP = "Tap_Alterar_Enderedo";
    public static final String EGA_ACTION_CHECKOUT_ADDRESS_EDIT = "Editar_Endereco";
    /**
     * Same text, "Alerta", as EGA_ACTION_CHECKOUT_PAYMENT_WARNING. Address and payment warnings
     * are only distinguishable through the category or label sent with them.
     */
    public static final String EGA_ACTION_CHECKOUT_ADDRESS_WARNING = "Alerta";
    public static final String EGA_ACTION_CHECKOUT_ADDRESS_REGISTER_FILL_FIELD = "Preenchimento_Formulario_Cadastrar_Endereco";
    public static final String EGA_ACTION_CHECKOUT_ADDRESS_EDIT_FILL_FIELD = "Preenchimento_Formulario_Editar_Endereco";
    /**
     * Same text, "Tap_Continuar", as EGA_ACTION_CHECKOUT_PAYMENT_NEXT.
     */
    public static final String EGA_ACTION_CHECKOUT_ADDRESS_ADDRESS_NEXT = "Tap_Continuar";

    public static final String EGA_LABEL_CHECKOUT_ADDRESS_NEW = "Novo_Endereco";
    public static final String EGA_LABEL_CHECKOUT_ADDRESS_CHANGE = "Alterar_Endereco";
    public static final String EGA_LABEL_CHECKOUT_ADDRESS_EDIT_TAP = "Tap_Editar_Endereco";

    /**
     * "Forma_Pagamento" differs from EGA_ACTION_FORMA_DE_PAGAMENTO ("Forma_De_Pagamento"). Using
     * one in place of the other splits the same action into two report rows.
     */
    public static final String EGA_ACTION_CHECKOUT_PAYMENT = "Forma_Pagamento";
    public static final String EGA_LABEL_CHECKOUT_FORMA_PGTO_CARTAO = "Cartao";
    public static final String EGA_LABEL_CHECKOUT_FORMA_PGTO_BOLETO = "Boleto";
    public static final String EGA_ACTION_CHECKOUT_PAYMENT_FILL_CARD = "Preenchimento_Formulario_Cartao";
    public static final String EGA_ACTION_CHECKOUT_PAYMENT_CHANGE_MATHOD = "Tap_Mudar_Forma_de_Pagamento";
    /**
     * Same text as EGA_ACTION_ADICIONAR_CUPOM. The same string serves as a label here and as an
     * action there.
     */
    public static final String EGA_LABEL_CHECKOUT_ADD_CUPON = "Adicionar_Cupom";
    public static final String EGA_ACTION_CHECKOUT_PAYMENT_CANCEL_COUPOM_TAP = "Tap_Cancelar_Cupom";
    public static final String EGA_ACTION_CHECKOUT_PAYMENT_FINISH = "Tap_Concluir_Compra";
    public static final String EGA_ACTION_CHECKOUT_PAYMENT_COUPOM = "Cupom";
    public static final String EGA_ACTION_CHECKOUT_PAYMENT_WARNING = "Alerta";
    public static final String EGA_ACTION_CHECKOUT_PAYMENT_NEXT = "Tap_Continuar";

    /**
     * Freight selection action, with one label value for each delivery option listed right below
     * it.
     */
    public static final String EGA_ACTION_FORMA_DE_ENTREGA = "Selecao_de_Frete";
    public static final String EGA_LABEL_CHECKOUT_FORMA_ENTREGA_SUPER_EXPRESSA = "Super_Expressa";
    public static final String EGA_LABEL_CHECKOUT_FORMA_ENTREGA_EXPRESSA = "Expressa";
    public static final String EGA_LABEL_CHECKOUT_FORMA_ENTREGA_NORMAL = "Normal";
    public static final String EGA_LABEL_CHECKOUT_FORMA_ENTREGA_AGENDADA = "Agendada";
    public static final String EGA_LABEL_CHECKOUT_RECEIVE_MULTIPLUS = "Receber_Multiplus";

    /**
     * Menu opening action. EGA_LABEL_INICIO_ABRIR_MENU ("Abriu") is its label.
     */
    public static final String EGA_ACTION_ABRIR_MENU = "Abrir_Menu";
    public static final String EGA_LABEL_INICIO_ABRIR_MENU = "Abriu";

    public static final String EGA_ACTION_FORMA_DE_PAGAMENTO = "Forma_De_Pagamento";
    public static final String EGA_ACTION_ADICIONAR_CUPOM = "Adicionar_Cupom";

    /**
     * Plain size and colour selection actions. The long-press versions at
     * EGA_ACTION_LONG_PRESS_SELECT_SIZE and EGA_ACTION_LONG_PRESS_SELECT_COLOR are separate
     * strings.
     */
    public static final String EGA_ACTION_SELECIONAR_TAMANHO = "Selecionar_Tamanho";
    public static final String EGA_ACTION_SELECIONAR_COR = "Selecionar_Cor";

    /**
     * Labels for actions on cart items and the cart itself, written with underscores instead of
     * spaces.
     */
    public static final String EGA_LABEL_CARRINHO_EDITAR_PRODUTO = "Editar_Produto";
    public static final String EGA_LABEL_CARRINHO_EXCLUIR_PRODUTO = "Excluir_Produto";
    public static final String EGA_LABEL_CARRINHO_CALC_FRETE = "Calcular_Frete";
    public static final String EGA_LABEL_CARRINHO_PRESENTE = "Embrulhar_Para_Presente";


    /**
     * Labels for the buttons on the order confirmation screen.
     */
    public static final String EGA_LABEL_CONFIRM_CONTINUAR_COMPRANDO = "Continuar_Comprando";
    public static final String EGA_LABEL_CONFIRM_ACOMPANHAR_PEDIDO = "Acompanhar_Pedido";
    public static final String EGA_LABEL_CONFIRM_FECHAR = "Fechar";
    public static final String EGA_LABEL_CONFIRM_AVALIAR_NOSSO_APP = "Avaliar_Nosso_APP";
    public static final String EGA_LABEL_CONFIRM_COPIAR_NUMERO_BOLETO = "Copiar_Numero_Boleto";

    public static final String EGA_LABEL_PRODUTO_AVISE_ME = "Avise_me";
    public static final String EGA_LABEL_PRODUTO_INDISPONIVEL = "Indisponivel";
    public static final String EGA_LABEL_MENU_FAVORITES = "Meus_Favoritos";
    /**
     * Login action. The following labels name the login route or the sign-up result.
     */
    public static final String EGA_ACTION_LOGIN = "Logar";
    public static final String EGA_LABEL_LOGIN_JA_CADASTRADO = "Ja_Sou_Cadastrado";
    public static final String EGA_LABEL_LOGIN_FACEBOOK = "Facebook";
    public static final String EGA_LABEL_LOGIN_TALBETRA = "Talbetra";
    /**
     * The sign-up success label is one word, while the error label contains spaces, so the two
     * follow different spelling patterns in reports.
     */
    public static final String EGA_LABEL_CADASTRO_SUCESSO = "Sucesso";
    public static final String EGA_LABEL_CADASTRO_ERRO = "Erro no cadastro";

    public static final String EGA_ACTION_TAP_MARCAS = "Tap_Marcas";
    public static final String EGA_ACTION_TAP_AVALIACOES = "Tap_Avaliacoes";

    /**
     * "Inicio" equals SCREENNAME_INICIO, and EGA_LABEL_MENU_NOVIDADES equals SCREENNAME_NOVIDADES.
     * A menu label and a screen name can share text because they sit under different keys.
     */
    public static final String EGA_LABEL_MENU_HOME = "Inicio";
    public static final String EGA_LABEL_MENU_NOVIDADES = "Novidades";
    public static final String EGA_LABEL_MENU_DEPARTAMENTO = "Departamento";
    public static final String EGA_LABEL_MENU_CARRINHO = "Carrinho";
    public static final String EGA_LABEL_MENU_ORDERS = "Meus_Pedidos";
    public static final String EGA_LABEL_MENU_PROFILE = "Perfil";
    public static final String EGA_LABEL_MENU_LOGOUT = "Logout";
    public static final String EGA_LABEL_MENU_MINHA_CONTA = "Minha_Conta";
    public static final String EGA_LABEL_MENU_RELATIONSHIP_CENTER = "Central_De_Relacionamento";

    public static final String EGA_LABEL_LOGIN_PULAR = "";

    /**
     * Contains an accented letter and ç, unlike the other Tap_ actions, so the encoding note on
     * the screen names applies here too.
     */
    public static final String EGA_ACTION_TAP_SECAO = "Tap_Seção";
    public static final String EGA_ACTION_TAP_DEPARTAMENTOS = "Tap_Departamentos";

    /**
     * Banner tap action. EGA_ACTION_SWIPE is its gesture counterpart.
     */
    public static final String EGA_ACTION_TAP_BANNER = "Tap_Banner";
    public static final String EGA_ACTION_SWIPE = "Swipe";

    public static final String EGA_LABEL_DEPARTAMENTOS_BUSCA = "Busca";
    public static final String EGA_LABEL_DEPARTAMENTOS_CLIQUE_CAMERA = "Clique_Camera";

    /**
     * Offer swipe action, kept separate from EGA_ACTION_TAP_OFERTA.
     */
    public static final String EGA_ACTION_SWIPE_OFERTA = "Swipe_Oferta";

    /**
     * Each long-press action starts with "LongPress_". Reports can group these actions by that
     * shared prefix.
     */
    public static final String EGA_ACTION_LONG_PRESS_TAP = "LongPress_Tap";
    public static final String EGA_ACTION_LONG_PRESS_OFFER = "LongPress_Oferta";
    public static final String EGA_ACTION_LONG_PRESS_WARNING = "LongPress_Aviso";
    public static final String EGA_ACTION_LONG_PRESS_SELECT_SIZE = "LongPress_Selecionar_Tamanho";
    public static final String EGA_ACTION_LONG_PRESS_SELECT_COLOR = "LongPress_Selecionar_Cor";
    public static final String EGA_ACTION_LONG_PRESS_NOTIFYME = "LongPress_AviseMe";
    public static final String EGA_ACTION_LONG_PRESS_BUY = "LongPress_Comprar";

    /**
     * Labels for leaving or staying on the product page.
     */
    public static final String EGA_LABEL_PRODUTO_KEEP_SCREEN = "Continuar_Pagina";
    public static final String EGA_LABEL_PRODUTO_VOLTAR = "Voltar";

    /**
     * These three favourites labels end in an underscore, as prefixes for a longer label. For
     * example, "AddCart_" followed by "123" would give "AddCart_123".
     */
    public static final String EGA_LABEL_FAV_BUY = "AddCart_";
    public static final String EGA_LABEL_FAV_EDITAR = "Editar_";
    public static final String EGA_LABEL_FAV_REMOVE = "Remover_Fav_";

    public static final String EGA_LABEL_BN = "BlackNovember&";

    /**
     * Lower case with an underscore, unlike the capitalised labels around it, so it matches
     * case-sensitively only when written exactly this way.
     */
    public static final String EGA_LABEL_VOICE_SEARCH = "voice_search";

    /**
     * Written in camelCase like the data layer keys, not like the label values next to it.
     */
    public static final String EGA_SEARCH_PAG = "searchPagination";

    public static final String EGA_ACTION_AUTOCOMPLETES = "Autocompletes";

    /**
     * Label for opening the app through a shortcut, used alongside EGA_ACTION_TAP_SHORTCUT.
     */
    public static final String EGA_LABEL_SHORTCUT = "Abertura_Atalho";

    public static final String EGA_LABEL_4G_SAIBA_MAIS = "4G_saiba_mais";

    /**
     * Customer-service contact labels. "Enviar E-mail" keeps a space and a hyphen.
     */
    public static final String EGA_LABEL_ATENDIMENTO_TELEVENDAS = "Televendas";
    public static final String EGA_LABEL_ATENDIMENTO_SAC = "SAC";
    public static final String EGA_LABEL_ATENDIMENTO_EMAIL = "Enviar E-mail";

    public static final String EGA_LABEL_PRODUTO_VER_CARRINHO = "Ver_Carrinho";
    /**
     * Ends in an underscore, so a filter name appended to it forms the full label, for example
     * "Filtro_" + "Cor" gives "Filtro_Cor".
     */
    public static final String EGA_LABEL_PRODUTO_FILTRO = "Filtro_";

    public static final String EGA_LABEL_PRODUTO_IMAGEM_DE_PRODUTO = "Imagem_de_Produto";


    /**
     * "Tap_" is a bare prefix and differs from EGA_ACTION_TAP ("Tap"). Appending a name completes
     * the action, for example "Tap_" + "Carrinho" gives "Tap_Carrinho".
     */
    public static final String EGA_ACTION_TAP_ = "Tap_";

    /**
     * Single value string "Logged"; no key in this class is tied to it.
     */
    public static final String LOGIN_LOGGED = "Logged";

    /**
     * Values for searchReferral. "Banner" matches EGA_LABEL_INICIO_BANNER, and "Departamento"
     * matches SIMPLE_SCREENNAME_DEPARTMENT.
     */
    public static final String SEARCH_RESULT_ORIGIN_BANNER = "Banner";
    public static final String SEARCH_RESULT_ORIGIN_BUSCA = "Busca";
    public static final String SEARCH_RESULT_ORIGIN_DEPARTAMENTO = "Departamento";

    //----------------------------------Promoção----------------------------------------------------------------------------------------------------------
    public static final String ECOM_PROMOVIEW = "promoView";

    /**
     * In the Enhanced Ecommerce layout these nest as {"ecommerce": {"promoView": {"promotions":
     * [{"id", "name", "creative", "position"}]}}}, with one map per promotion shown.
     */
    public static final String ECOM_PROMOVIEW_PROMOTIONS = "promotions";
    public static final String ECOM_PROMOVIEW_ID = "id";
    public static final String ECOM_PROMOVIEW_NAME = "name";
    public static final String ECOM_PROMOVIEW_POSITION = "position";
    public static final String ECOM_PROMOVIEW_CREATIVE = "creative";

    //----------------------------------Click Promoção----------------------------------------------------------------------------------------------------
    /**
     * div: promotionClick
     * <p/>
     * holds information about the click event in the promotions customer clicked on.
     */
    public static final String ECOM_PROMOCLICK = "promotionClick";

    /**
     * The click is pushed with event "promotionClick", while the object inside ecommerce is named
     * "promoClick". These are two different strings for one action.
     */
    public static final String ECOM_PROMOCLICK_PROMOCLICK = "promoClick";
    public static final String ECOM_PROMOCLICK_ECOMMERCE = "ecommerce";
    /**
     * Same text as ECOM_PROMOVIEW_PROMOTIONS. Views and clicks use the same list key.
     */
    public static final String ECOM_PROMOCLICK_PROMOTIONS = "promotions";

    public static final String ECOM_PROMOCLICK_ID = "id";
    public static final String ECOM_PROMOCLICK_NAME = "name";
    public static final String ECOM_PROMOCLICK_POSITION = "position";
    public static final String ECOM_PROMOCLICK_CREATIVE = "creative";

    //----------------------------------Visualização de Produto---------------------------------------------------------------------------------------------

    /**
     * div: impressions
     * <p/>
     * holds information about an impression.
     */
    public static final String ECOM_IMPRESSIONS = "impressions";

    /**
     * Fields of each map in the impressions list, which sits directly under ecommerce. list names
     * the product list, and position gives the item's place in it.
     */
    public static final String ECOM_IMPRESSIONS_NAME = "name";
    public static final String ECOM_IMPRESSIONS_ID = "id";
    public static final String ECOM_IMPRESSIONS_PRICE = "price";
    public static final String ECOM_IMPRESSIONS_BRAND = "brand";
    public static final String ECOM_IMPRESSIONS_CATEGORY = "category";
    public static final String ECOM_IMPRESSIONS_VARIANT = "variant";
    public static final String ECOM_IMPRESSIONS_LIST = "list";
    public static final String ECOM_IMPRESSIONS_POSITION = "position";

    //----------------------------------Click Produto---------------------------------------------------------------------------------------------------

    public static final String ECOM_CLICK = "productClick";

    /**
     * Layout for a product click: {"event": "productClick", "ecommerce": {"click": {"actionField":
     * {"list": ...}, "products": [...]}}}.
     */
    public static final String ECOM_CLICK_ECOM = "ecommerce";
    public static final String ECOM_CLICK_ECOM_CLICK = "click";
    public static final String ECOM_CLICK_ACTION_FIELD = "actionField";
    public static final String ECOM_CLICK_PRODUCTS = "products";

    /**
     * The list name goes in actionField here. ECOM_PRODUCT_LIST uses the same key on an individual
     * product.
     */
    public static final String ECOM_CLICK_ACTION_FIELD_LIST = "list";

    /**
     * Field keys for a product map, shared by the click, detail and cart product lists. They
     * repeat the text of the ECOM_IMPRESSIONS_ and ECOM_PURCHASE_PRODUCTS_ keys.
     */
    public static final String ECOM_PRODUCT_NAME = "name";
    public static final String ECOM_PRODUCT_ID = "id";
    public static final String ECOM_PRODUCT_PRICE = "price";
    public static final String ECOM_PRODUCT_BRAND = "brand";
    /**
     * Product field that the impression keys do not have, since an impression has no quantity.
     */
    public static final String ECOM_PRODUCT_QUANTITY = "quantity";
    public static final String ECOM_PRODUCT_CATEGORY = "category";
    public static final String ECOM_PRODUCT_VARIANT = "variant";
    public static final String ECOM_PRODUCT_LIST = "list";
    public static final String ECOM_PRODUCT_POSITION = "position";

    //----------------------------------Detail---------------------------------------------------------------------------------------------------

    public static final String ECOM_DETAIL = "detail";

    /**
     * Layout for a product detail view: {"ecommerce": {"detail": {"actionField": {...},
     * "products": [...]}}}, where "detail" is ECOM_DETAIL.
     */
    public static final String ECOM_DETAIL_ECOMMERCE = "ecommerce";
    public static final String ECOM_DETAIL_ACTION_FIELD = "actionField";

    public static final String ECOM_DETAIL_PRODUCTS = "products";


    //----------------------------------Add to Cart---------------------------------------------------------------------------------------------------

    public static final String ECOM_ADDTOCART = "addToCart";

    /**
     * Layout for a cart change: {"event": "addToCart", "ecommerce": {"currencyCode": ..., "add":
     * {"products": [...]}}}. Removal uses event "removeFromCart" with "remove" in place of "add".
     */
    public static final String ECOM_ADDREMOVETOCART_ECOM = "ecommerce";
    public static final String ECOM_ADDREMOVECART_ADD = "add";
    public static final String ECOM_ADDREMOVECART_REMOVE = "remove";
    public static final String ECOM_ADDREMOVETOCART_PRODUCTS = "products";
    /**
     * Same text as ECOM_CURRENCY_CODE. Either name produces the same key.
     */
    public static final String ECOM_ADDREMOVETOCART_CURRENCY_CODE = "currencyCode";

    /**
     * Same text as ECOM_PRODUCT_QUANTITY and ECOM_PURCHASE_PRODUCTS_QUANTITY.
     */
    public static final String ECOM_ADDREMOVETOCART_PROD_QUANTITY = "quantity";

    public static final String ECOM_CURRENCY_CODE = "currencyCode";


    //----------------------------------Remove from Cart---------------------------------------------------------------------------------------------------

    public static final String ECOM_REMOVEFROMCART = "removeFromCart";


    //----------------------------------Carrinho------------------------------------------------------------------------------------------------------------

    /**
     * The Checkout Flow
     * <p/>
     * Use the following tag to measure when a checkout request is submitted:
     * <p>
     * <p/>
     * The ecommerce object can be used to measure the contents of the checkout using the checkout object. This object expects an array of 'products'
     * (as per contents of shopping cart), and an optional object, 'actionField', can be used to indicate additional information about this action.
     * <p>
     * The actionField object can contain the following fields:
     *
     * <p/>
     * Field
     * Value
     * <p/>
     * checkout_option (string, optional) This field can be used to indicate the Checkout step for which this data is being sent.
     * <p/>
     * The funnel labeling is left to the implementation to properly support the desired report labeling i.e. users may refer to a 3-step checkout process as
     * "Step1", "Step2" and "Step3", or "Information", "Overview" and "Confirmation". The step and checkout_option fields can be used to
     * record these steps in the most appropriate manner by individual implementations.
     * <p/>
     * step (int, required for checkout_option) This field can be used to indicate the Checkout step number.
     * <p/>
     * The step number field is expected to relate to distinctive and sequential steps within the checkout flow.
     * <p/>
     * Sending the same step/option combination has a unique meaning within the Enhanced Ecommerce reports: For a given unique transaction ID,
     * the step/option will be counted only once. Therefore, some steps may need a more detailed step value.
     */
    public static final String ECOM_CHECKOUT = "checkout";

    /**
     * Layout for a checkout step: {"ecommerce": {"checkout": {"actionField": {"step": n, "option":
     * ...}, "products": [...]}}}. "checkout" serves both as ECOM_CHECKOUT and as the object name
     * here.
     */
    public static final String ECOM_CHECKOUT_ECOM = "ecommerce";
    public static final String ECOM_CHECKOUT_ECOM_CHECKOUT = "checkout";
    public static final String ECOM_CHECKOUT_ACTION_FIELD = "actionField";
    public static final String ECOM_CHECKOUT_PRODUCTS = "products";
    /**
     * The step value is an int taken from CHECKOUT_STEP_ONE to CHECKOUT_STEP_FIVE (1 to 5), the
     * only non-String constants in this class. For example, step CHECKOUT_STEP_TWO with option
     * "Boleto" gives "actionField": {"step": 2, "option": "Boleto"}.
     */
    public static final String ECOM_CHECKOUT_ACTION_FIELD_STEP = "step";
    public static final String ECOM_CHECKOUT_ACTION_FIELD_OPTION = "option";

    /**
     * Event name in camelCase. The object placed inside ecommerce uses the underscored
     * "checkout_option" below, so the two spellings are not interchangeable.
     */
    public static final String ECOM_CHECKOUTOPTION = "checkoutOption";

    public static final String ECOM_CHECKOUTOPTION_ECOM_CHECKOUTOPTION = "checkout_option";

    //----------------------------------Compra---------------------------------------------------------------------------------------------------

    public static final String ECOM_PURCHASE = "purchase";

    /**
     * Layout: {"ecommerce": {"purchase": {"actionField": {"id", "affiliation", "revenue", "tax",
     * "shipping", "coupon"}, "products": [...]}}}.
     */
    public static final String ECOM_PURCHASE_ACTION_FIELD = "actionField";
    public static final String ECOM_PURCHASE_PRODUCTS = "products";

    public static final String ECOM_PURCHASE_ACTION_FIELD_REVENUE = "revenue";
    public static final String ECOM_PURCHASE_ACTION_FIELD_AFFILIATION = "affiliation";
    public static final String ECOM_PURCHASE_ACTION_FIELD_TAX = "tax";
    public static final String ECOM_PURCHASE_ACTION_FIELD_ID = "id";
    public static final String ECOM_PURCHASE_ACTION_FIELD_SHIPPING = "shipping";
    /**
     * "coupon" appears both on the whole order (here) and on each product
     * (ECOM_PURCHASE_PRODUCTS_COUPON), under different parent maps.
     */
    public static final String ECOM_PURCHASE_ACTION_FIELD_COUPON = "coupon";

    /**
     * Product keys for purchases. They share their text with ECOM_PRODUCT_, and only the coupon
     * key is extra.
     */
    public static final String ECOM_PURCHASE_PRODUCTS_NAME = "name";
    public static final String ECOM_PURCHASE_PRODUCTS_ID = "id";
    public static final String ECOM_PURCHASE_PRODUCTS_PRICE = "price";
    public static final String ECOM_PURCHASE_PRODUCTS_BRAND = "brand";
    public static final String ECOM_PURCHASE_PRODUCTS_CATEGORY = "category";
    public static final String ECOM_PURCHASE_PRODUCTS_COUPON = "coupon";
    public static final String ECOM_PURCHASE_PRODUCTS_QUANTITY = "quantity";
    public static final String ECOM_PURCHASE_PRODUCTS_VARIANT = "variant";


    //----------------------------------Dimensions---------------------------------------------------------------------------------------------------
    public static final String ECOM_DIMENSION_14 = "dimension14";
    /**
     * Custom dimension keys, numbered with gaps. What each number records is set up in the
     * analytics property, not in this class.
     */
    public static final String ECOM_DIMENSION_15 = "dimension15";
    public static final String ECOM_DIMENSION_19 = "dimension19";
    public static final String ECOM_DIMENSION_20 = "dimension20";
    public static final String ECOM_DIMENSION_21 = "dimension21";
    public static final String ECOM_DIMENSION_22 = "dimension22";
    public static final String ECOM_DIMENSION_23 = "dimension23";
    public static final String ECOM_DIMENSION_26 = "dimension26";

    //----------------------------------Metrics---------------------------------------------------------------------------------------------------
    public static final String ECOM_METRIC4 = "metric4";

    /**
     * Both names, like several ECOM_ constants above, hold the same text "ecommerce". Any of them
     * builds the same top-level key.
     */
    public static final String ECOM_ECOM = "ecommerce";
    public static final String ECOM_ECOMMERCE = "ecommerce";

    //----------------------------------Steps dos Checkouts--------------------------------------------------

    /**
     * Step 1
     *
     * @value 1
     */
    public static final int CHECKOUT_STEP_ONE = 1;

    /**
     * Step 2
     *
     * @value 2
     */
    public static final int CHECKOUT_STEP_TWO = 2;

    /**
     * Step 3
     *
     * @value 3
     */
    public static final int CHECKOUT_STEP_THREE = 3;

    /**
     * Step 4
     *
     * @value 4
     */
    public static final int CHECKOUT_STEP_FOUR = 4;

    /**
     * Step 5
     *
     * @value 5
     */
    public static final int CHECKOUT_STEP_FIVE = 5;

}
